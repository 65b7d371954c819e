package cn.norvevik.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with this install's own key, for the password kept on the device (PasswordEncoder writes it).
 * The key is made at random on the first start and kept in the app's private preferences, so no
 * key ships with the app; YApplication calls init before anything encodes.
 */
public class AesUtils {
	private static volatile byte[] key;

	public static void init(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("aes_key", Context.MODE_PRIVATE);
		String stored = prefs.getString("key", null);
		if (stored == null) {
			byte[] fresh = new byte[16];
			new SecureRandom().nextBytes(fresh);
			stored = Base64.encodeToString(fresh, Base64.NO_WRAP);
			prefs.edit().putString("key", stored).commit();
		}
		key = Base64.decode(stored, Base64.NO_WRAP);
	}

	static Cipher cipher(int mode) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher;
	}

	/** Reverses PasswordEncoder.encode; a value it did not make gives "". */
	public static String aesDecrypt(String encoded) {
		try {
			byte[] plain = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encoded, Base64.NO_WRAP));
			return new String(plain, StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return "";
		}
	}
}
