/*
 * Account-binding request payload: login name, email, timestamp and sign, added to BaseData's
 * common fields.
 */
package com.sylavik.sdk.data;

public class BindData extends BaseData {
	public BindData(String loginName, String email, String timeStamp, String sign) {
		super(createJson(LOGINNAME, loginName, EMAIL, email, TIMESTAMP, timeStamp, SIGN, sign));
	}
}
