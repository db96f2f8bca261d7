/*
 * Builds a signed payload of token and user id; the constructor takes sign before timeStamp but
 * writes timeStamp first.
 */
package com.sylavik.sdk.data;

public class PushData extends BaseData {

	private static final long serialVersionUID = 1L;

	public PushData(String token, String userId, String sign, String timeStamp) {
		super(createJson("token", token, "userId", userId, "timeStamp", timeStamp, "sign", sign));
	}

}
