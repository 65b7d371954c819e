package cn.norvevik.util;

import cn.norvevik.cw.util.Md5Util;

/**
 * The password as login, register and reset send it: its MD5 in hex, never the plain text.
 */
public class PasswordEncryptor {

	public static String encrypt(String password) {
		return Md5Util.md5(password);
	}
}
