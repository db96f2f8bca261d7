/*
 * Checks for form input: null or blank strings, a simple email shape, and a password rule.
 */
package com.sylavik.sdk.utils;

import java.util.regex.Pattern;

public class StringVerifyUtil {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str).matches();
	}

	/**
	 * 密码不少于6位且与确认密码一致
	 */
	public static boolean isPasswdLegal(String password, String confirmation) {
		return password != null && password.length() >= 6 && password.equals(confirmation);
	}
}
