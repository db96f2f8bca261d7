/*
 * Read-only holder that Gson fills from a JSON response through @SerializedName: "code",
 * "message", and the "list" array as Award objects. Keys missing from the JSON leave 0 or null.
 */
package com.sylavik.sdk.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAwardCBData {
	@SerializedName("code")
	private int code;
	@SerializedName("list")
	private List<Award> awardList;
	@SerializedName("message")
	private String message;

	public int getCode() {
		return code;
	}

	public List<Award> getAwardList() {
		return awardList;
	}

	public String getMessage() {
		return message;
	}
}
