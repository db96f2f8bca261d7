/*
 * Builds the registration payload of login name, password and email, followed by time stamp and
 * sign.
 */
package com.sylavik.sdk.data;

public class RegisterData extends BaseData {
	
	private static final long serialVersionUID = 1L;

	public static final int SUCCESS = 1000;

	public RegisterData(String name, String passwd, String email, String timeStamp,String sign) {
		super(createJson("loginName", name, "loginPwd", passwd,"email",email,"timeStamp",timeStamp,"sign",sign));
	}

}
