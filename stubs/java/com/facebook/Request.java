// Stand-in for the Facebook Android SDK (sign-in and graph), which no registry serves. Plain: a
// real HTTP call to the graph stand-in, whose address is the string setting facebook_graph_url;
// the Response is delivered on the main thread.
package com.facebook;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod method;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters == null ? new Bundle() : parameters;
		this.method = method == null ? HttpMethod.GET : method;
		this.callback = callback;
	}

	static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/** The graph stand-in's address, from the app's string setting facebook_graph_url. */
	static String graphUrl(Context context, String path) {
		// The base address comes from the app's string resource facebook_graph_url rather than
		// Facebook's graph host; if that resource is missing, getIdentifier gives 0 and getString
		// throws Resources.NotFoundException.
		int id = context.getResources().getIdentifier("facebook_graph_url", "string", context.getPackageName());
		String base = context.getString(id);
		return base + (path.startsWith("/") ? path.substring(1) : path);
	}

	static String encode(Bundle params, String accessToken) throws java.io.UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder("access_token=").append(URLEncoder.encode(String.valueOf(accessToken), "UTF-8"));
		for (String key : params.keySet()) {
			sb.append('&').append(URLEncoder.encode(key, "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
		}
		return sb.toString();
	}

	/** POSTs a form (or GETs with a query) and returns the connection with its body read. */
	static Response call(String url, HttpMethod method, String form) {
		HttpURLConnection conn = null;
		try {
			if (method == HttpMethod.GET) {
				conn = (HttpURLConnection) new URL(url + "?" + form).openConnection();
			} else {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setRequestMethod(method.name());
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					body.write(buffer, 0, n);
				}
				in.close();
			}
			return new Response(conn, code, body.toString("UTF-8"), null);
		} catch (Exception e) {
			return new Response(conn, -1, null, new FacebookException(String.valueOf(e)));
		}
	}

	/**
	 * This returns nothing, whereas the Facebook SDK's executeAsync returns a RequestAsyncTask.
	 * Here the call runs on a new plain thread, and the callback is posted to the main looper.
	 */
	public void executeAsync() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Response response;
				try {
					response = call(graphUrl(session.context, graphPath), method, encode(parameters, session.getAccessToken()));
				} catch (java.io.UnsupportedEncodingException e) {
					response = new Response(null, -1, null, new FacebookException(String.valueOf(e)));
				}
				final Response result = response;
				post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.onCompleted(result);
						}
					}
				});
			}
		}).start();
	}
}
