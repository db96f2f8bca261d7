/*
 * Creates a NetAsyncTask with the context and callback and executes it on the request model, using
 * a new task for each call.
 */
package com.sylavik.sdk.utils;

import android.content.Context;

import com.sylavik.sdk.data.RequestModel;

import org.json.JSONObject;

public class DoRequestUtils {

	public static void doRequest(Context context,
			NetUtil.DataCallback<JSONObject> callback, RequestModel model) {
		NetAsyncTask mNetAsyncTask = new NetAsyncTask(context, callback);
		mNetAsyncTask.execute(model);
	}
}
