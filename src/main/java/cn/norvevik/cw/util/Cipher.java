package cn.norvevik.cw.util;

import android.util.Base64;

/**
 * Encodes a request's JSON for the "param" query value: Base64 with android.util.Base64's flags
 * (8 = URL_SAFE: '-' and '_', padded, a line break every 76 characters).
 */
public class Cipher {

	public static String encode(byte[] input, int flags) {
		return Base64.encodeToString(input, flags);
	}
}
