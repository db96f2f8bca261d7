/*
 * Runs one form-encoded HTTP POST off the main thread and reports back on it. doInBackground
 * returns either a parsed JSONObject or an error string. onPostExecute checks that type and calls
 * the callback's success or error method. Only the first RequestModel passed to execute is used.
 */
package com.sylavik.sdk.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.sylavik.sdk.data.RequestModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * 以表单POST请求的字段，把返回的JSON交给回调（回调可为null）
 */
public class NetAsyncTask extends AsyncTask<RequestModel, Void, Object> {

	private static final String TAG = LogUtils.makeLogTag(NetAsyncTask.class);

	private Context mContext;
	private NetUtil.DataCallback<JSONObject> mCallback;

	public NetAsyncTask(Context context, NetUtil.DataCallback<JSONObject> callback) {
		mContext = context;
		mCallback = callback;
	}

	@Override
	protected Object doInBackground(RequestModel... models) {
		RequestModel model = models[0];
		try {
			StringBuilder body = new StringBuilder();
			// Each key and value is URL-encoded as UTF-8 and joined with &, in the map's iteration
			// order; for example, {a=1, b=x y} becomes a=1&b=x+y.
			for (Map.Entry<String, Object> entry : model.requestData.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(model.requestUrl).openConnection();
			// Connecting and reading each time out after 15 seconds; a timeout reaches the catch
			// block and becomes an error string.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 becomes an error string such as "HTTP 404", and the body
			// is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "HTTP " + conn.getResponseCode();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, n);
			}
			in.close();
			return new JSONObject(buffer.toString("UTF-8"));
		} catch (Exception e) {
			LogUtils.LOGI(TAG, model.requestUrl + ": " + e);
			return String.valueOf(e.getMessage());
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (mCallback == null) {
			return;
		}
		if (result instanceof JSONObject) {
			mCallback.callbackSuccess((JSONObject) result);
		} else {
			mCallback.callbackError((String) result);
		}
	}
}
