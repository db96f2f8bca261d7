/*
 * Request payload with user id, sign and timestamp, plus a level value sent under a different key,
 * on top of BaseData's common fields.
 */
package com.sylavik.sdk.data;

public class ChangeAwardData extends BaseData {

	private static final String USERID = "userId";
	/**
	 * The level argument goes out under the key "activityId", not "level".
	 */
	private static final String LEVEL = "activityId";
	
	public ChangeAwardData(String userId, String sign, String timestamp, String level) {
		super(createJson(USERID, userId, "sign", sign, "timeStamp", timestamp, LEVEL, level));
	}
}
