// Stand-in for the Facebook Android SDK (sign-in and graph), which no registry serves. Plain.
package com.facebook;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class Response {

	private final HttpURLConnection connection;
	private final GraphObject graphObject;
	private final FacebookException error;

	Response(HttpURLConnection connection, int code, String body, FacebookException error) {
		this.connection = connection;
		JSONObject json = null;
		if (error == null && code == 200) {
			try {
				json = new JSONObject(body);
			} catch (JSONException e) {
				error = new FacebookException(e.getMessage());
			}
		} else if (error == null) {
			error = new FacebookException("HTTP " + code + ": " + body);
		}
		this.error = error;
		this.graphObject = json == null ? null : new JsonGraphObject(json);
	}

	public HttpURLConnection getConnection() {
		return connection;
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}

	/**
	 * This is a plain cast, so asking for any interface other than GraphObject or GraphUser throws
	 * ClassCastException, whereas the Facebook SDK builds a proxy for any GraphObject interface.
	 */
	public <T extends GraphObject> T getGraphObjectAs(Class<T> graphObjectClass) {
		return graphObject == null ? null : graphObjectClass.cast(graphObject);
	}

	public FacebookException getError() {
		return error;
	}

	@Override
	public String toString() {
		return "Response{graphObject=" + (graphObject == null ? null : graphObject.getInnerJSONObject()) + ", error=" + error + "}";
	}

	private static class JsonGraphObject implements GraphUser {
		private final JSONObject json;

		JsonGraphObject(JSONObject json) {
			this.json = json;
		}

		public JSONObject getInnerJSONObject() {
			return json;
		}

		public Object getProperty(String name) {
			return json.opt(name);
		}

		public String getId() {
			return json.optString("id", null);
		}

		public String getName() {
			return json.optString("name", null);
		}
	}
}
