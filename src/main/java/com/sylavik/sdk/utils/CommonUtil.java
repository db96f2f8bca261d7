/*
 * Small static helpers: a short toast, the current Unix time in seconds as text, an MD5 hex
 * digest, and the device's language, country and OS release.
 */
package com.sylavik.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class CommonUtil {

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 时间戳（秒）
	 */
	public static String getTime() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/**
	 * 32位小写十六进制MD5
	 */
	public static String getMd5Str(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes each byte non-negative and %02x pads it to two digits,
				// so the 16 digest bytes always give 32 characters; for example, byte -1 becomes
				// "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Rethrown unchecked, since every Java platform must provide MD5 and UTF-8.
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getSystemLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String getSystemCountry() {
		return Locale.getDefault().getCountry();
	}

	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getDevicePlate() {
		return "android";
	}
}
