/*
 * Holds an int flag together with a JSON response object, with plain getters and setters and no
 * logic.
 */
package com.sylavik.sdk.business;

import org.json.JSONObject;

public class UjoyResponse {
	private int flag;
	private JSONObject response;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public JSONObject getResponse() {
		return response;
	}

	public void setResponse(JSONObject response) {
		this.response = response;
	}
}
