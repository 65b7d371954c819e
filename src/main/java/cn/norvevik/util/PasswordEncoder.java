package cn.norvevik.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/**
 * The form in which the remembered password is stored: AES (this install's key, from AesUtils) in Base64, which
 * AesUtils.aesDecrypt reverses.
 */
public class PasswordEncoder {

	public static String encode(String password) {
		try {
			byte[] sealed = AesUtils.cipher(Cipher.ENCRYPT_MODE).doFinal(password.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(sealed, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
