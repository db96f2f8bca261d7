/*
 * Sends conversion events to Facebook app events and to Google AdWords conversion tracking through
 * one shared instance. The Context passed to the first getInstance call is kept for the life of
 * the process and later contexts are ignored, so both reporting methods use that first context.
 */
package com.sylavik.sdk.utils;

import android.content.Context;
import android.os.Bundle;

import com.facebook.AppEventsLogger;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.sylavik.sdk.R;

/**
 * 第三方统计工具,该类提供Facebook和Google广告事件统计
 * 
 */
public class EventsUtil {
	private static Context mContext;
	private static EventsUtil mEvents;

	private EventsUtil() {

	}

	public static EventsUtil getInstance(Context context) {
		if (null == mEvents) {
			synchronized (EventsUtil.class) {
				if (null == mEvents) {
					mContext = context;
					mEvents = new EventsUtil();
				}
			}
		}
		return mEvents;
	}

	/**
	 * 初始化FB广告事件,logEvent
	 * 
	 * @param currencyType
	 * @param event_value
	 * @param event_code
	 */
	public void initFBEvents(String currencyType, double event_value,
			String event_code) {

		AppEventsLogger mLogger = AppEventsLogger.newLogger(mContext);
		Bundle bundle = new Bundle();
		// The currency goes into the parameter bundle under fb_currency, while the amount is
		// passed as the event's value.
		bundle.putString("fb_currency", currencyType);
		mLogger.logEvent(event_code, event_value, bundle);
	}

	/**
	 * 初始化Google广告追踪,可通过id和label标注
	 * 
	 * @param label
	 * @param value
	 */
	public void initGoogleEvents(String label, String value) {
		AdWordsConversionReporter.reportWithConversionId(
				mContext.getApplicationContext(),
				mContext.getString(R.string.Adwords_app_id), label, value, true);
	}
}
