/*
 * One friend entry taken from a JSON object with id, name and a nested picture URL. The fb id
 * starts as null and is filled in later through setFbId.
 */
package com.sylavik.sdk.data;

import org.json.JSONObject;

public class Friend {
	private String mTempId;
	private String mName;
	private String mPicture;
	private String mFbId;

	public Friend(){}
	
	/**
	 * The picture URL is read from picture.data.url. If "picture" or "data" is missing,
	 * optJSONObject returns null and the next call throws a NullPointerException. A missing id or
	 * name becomes an empty string.
	 */
	public Friend(JSONObject jo){
		this.mTempId = jo.optString("id");
		this.mName = jo.optString("name");
		this.mPicture = jo.optJSONObject("picture").optJSONObject("data").optString("url");
		this.mFbId = null;
	}
	
	public String getTempId() {
		return mTempId;
	}

	public void setName(String mName) {
		this.mName = mName;
	}
	
	public String getName() {
		return mName;
	}

	public void setPicture(String mPicture) {
		this.mPicture = mPicture;
	}

	public String getPicture() {
		return mPicture;
	}

	public void setFbId(String mFbId) {
		this.mFbId = mFbId;
	}
	
	public String getFbId() {
		return mFbId;
	}
	
	@Override
	public String toString() {
		return "Friend [mTempId=" + mTempId + ", mName=" + mName
				+ ", mPicture=" + mPicture + ", mFbId=" + mFbId + "]";
	}

}
