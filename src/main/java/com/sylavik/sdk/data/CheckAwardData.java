/*
 * Request payload with user id, sign and timestamp, added to BaseData's common fields.
 */
package com.sylavik.sdk.data;

public class CheckAwardData extends BaseData {

	private static final String USERID = "userId";
	
	public CheckAwardData(String userId, String sign, String timestamp) {
		super(createJson(USERID, userId, "sign", sign, "timeStamp", timestamp));
	}
}
