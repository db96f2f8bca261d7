/*
 * Builds a payload of login name and email, followed by time stamp and sign.
 */
package com.sylavik.sdk.data;

public class RetrieveData extends BaseData{
	
	public static final int SUCCESS = 1000;
	
	public RetrieveData(String username,String email, String timeStamp,String sign) {
		super(createJson("loginName", username, "email",email,"timeStamp",timeStamp,"sign",sign));
	}

}
