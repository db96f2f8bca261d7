/*
 * Queries the active network through ConnectivityManager: whether one is connected, whether it is
 * Wi-Fi or mobile, and whether a mobile link is 3G or faster. DataCallback is the success-or-error
 * callback shape that NetAsyncTask reports to.
 */
package com.sylavik.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetUtil {

	/**
	 * 请求结果回调
	 */
	public interface DataCallback<T> {
		void callbackSuccess(T result);

		void callbackError(String error);
	}

	/**
	 * Returns null when the service or an active network is missing; each public method checks for
	 * that first.
	 */
	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean hasNetwork(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * "wifi"、"mobile"，无网络时为""
	 */
	public static String getNetWorkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected()) {
			return "";
		}
		// Any connected type other than Wi-Fi, such as Ethernet, is reported as "mobile".
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	/**
	 * 3G及以上的移动网络
	 */
	public static boolean isFastMobileNetwork(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return false;
		}
		// Only the listed older subtypes and UNKNOWN count as slow; any other subtype, including
		// ones not named here, counts as fast.
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			return false;
		default:
			return true;
		}
	}
}
