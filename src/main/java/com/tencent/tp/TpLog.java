/*
 * Writes each message to the Android debug log under the tag "TP".
 */
package com.tencent.tp;

import android.util.Log;

public class TpLog {

	public static void log(String message) {
		Log.d("TP", message);
	}
}
