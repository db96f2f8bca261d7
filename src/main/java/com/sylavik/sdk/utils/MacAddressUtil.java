/*
 * Reads the MAC address from the Wi-Fi service's current connection info, and returns null when
 * either the service or the info is unavailable.
 */
package com.sylavik.sdk.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class MacAddressUtil {

	/**
	 * 设备不提供MAC地址时为null
	 */
	public static String getMacAddress(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm == null ? null : wm.getConnectionInfo();
		return info == null ? null : info.getMacAddress();
	}
}
