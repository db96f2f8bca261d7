package com.sylavik.sdk.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Volley请求队列
 */
public class RequestManager {

	private static RequestQueue mRequestQueue;

	/**
	 * Must run before addRequest or cancelAll, which use the queue without a null check.
	 */
	public static synchronized void init(Context context) {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
	}

	public static void addRequest(Request<?> request, Object tag) {
		// A null tag leaves the request untagged, so cancelAll cannot reach it.
		if (tag != null) {
			request.setTag(tag);
		}
		mRequestQueue.add(request);
	}

	/** Cancels the requests added under tag; Volley then delivers none of their answers. */
	public static void cancelAll(Object tag) {
		mRequestQueue.cancelAll(tag);
	}
}
