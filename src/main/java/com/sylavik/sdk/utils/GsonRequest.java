/*
 * Volley request that POSTs the given map as form fields and turns the response body into T with
 * Gson. Volley calls getParams to build the body, then parseNetworkResponse on a worker thread,
 * then deliverResponse on the main thread with the parsed value.
 */
package com.sylavik.sdk.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 以表单POST参数，用Gson解析返回的JSON
 */
public class GsonRequest<T> extends Request<T> {

	private final Gson mGson = new Gson();
	/**
	 * A TypeToken carries the full generic type, such as a List of some class, which a plain Class
	 * object cannot carry past erasure.
	 */
	private final TypeToken<T> mTypeToken;
	private final Map<String, String> mParams;
	private final Response.Listener<T> mListener;

	public GsonRequest(String url, TypeToken<T> typeToken, Map<String, String> params, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		mTypeToken = typeToken;
		mParams = params;
		mListener = listener;
	}

	@Override
	protected Map<String, String> getParams() {
		return mParams;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the Content-Type header, with UTF-8 used when the header
			// names none.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			T result = mGson.fromJson(json, mTypeToken.getType());
			return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			// A body that is not valid JSON for T is reported to the error listener as a
			// ParseError instead of a result.
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}
}
