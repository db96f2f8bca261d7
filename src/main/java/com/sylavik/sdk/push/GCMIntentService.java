/*
 * Callback service for the GCM client library. Registration, unregistration and errors are only
 * logged. An incoming message's text, read from the Constant.EXTRA_MESSAGE extra, is passed to
 * NotifactionUtil to post a notification.
 */
package com.sylavik.sdk.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.sylavik.sdk.utils.Constant;
import com.sylavik.sdk.widget.NotifactionUtil;

/**
 * 推送服务：收到的消息显示为通知
 */
public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "registered: " + registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "unregistered: " + registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String message = intent.getStringExtra(Constant.EXTRA_MESSAGE);
		Log.i(TAG, "message: " + message);
		// A message without that extra is logged as null and dropped without any notification.
		if (message != null) {
			NotifactionUtil.generateNotification(context, message);
		}
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.i(TAG, "error: " + errorId);
	}
}
