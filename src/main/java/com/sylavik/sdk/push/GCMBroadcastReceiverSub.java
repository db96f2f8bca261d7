/*
 * Points the GCM library's broadcast receiver at one fixed intent service class name, so incoming
 * push messages are handed to that service.
 */
package com.sylavik.sdk.push;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GCMBroadcastReceiverSub extends GCMBroadcastReceiver {
	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		return "com.sylavik.sdk.push.GCMIntentService";
	}
}
