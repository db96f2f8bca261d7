/*
 * Log tags are the class's simple name, and LOGI writes at info level through android.util.Log.
 */
package com.sylavik.sdk.utils;

import android.util.Log;

public class LogUtils {

	public static String makeLogTag(Class<?> cls) {
		return cls.getSimpleName();
	}

	public static void LOGI(String tag, String message) {
		Log.i(tag, message);
	}
}
