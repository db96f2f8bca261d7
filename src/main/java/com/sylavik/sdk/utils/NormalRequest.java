/*
 * Volley POST request that sends the map from getParams as form fields and delivers the response
 * body to the listener as a String.
 */
package com.sylavik.sdk.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 以表单POST参数，返回响应文本
 */
public class NormalRequest<T> extends Request<String> {

	private final Map<String, String> mParams;
	private final Response.Listener<String> mListener;

	public NormalRequest(String url, Map<String, String> params, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		mParams = params;
		mListener = listener;
	}

	@Override
	protected Map<String, String> getParams() {
		return mParams;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			// Decoded with the charset from Content-Type, or UTF-8 when the header names none.
			String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// If that charset name is not supported, the bytes are decoded with the platform
			// default instead, so this request never reports a parse error.
			return Response.success(new String(response.data), HttpHeaderParser.parseCacheHeaders(response));
		}
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}
}
