/*
 * Checks a phone number by form only: exactly eleven characters, starting with 1.
 */
package cn.norvevik.cw.util;

/**
 * <p>Description: 手机号码验证</p>
 */
public class PhoneValidator {
	/**
	 * 手机号码验证
	 */
	 public static boolean isValidPhone(String phoneNum) {
		 return phoneNum.length() == 11 && phoneNum.startsWith("1");
	}
}
