/*
 * Builds the login request payload and holds the length limits and user type codes used for login
 * input.
 */
package com.sylavik.sdk.data;

public class LoginData extends BaseData {
	
	private static final long serialVersionUID = 1L;
	public static final int ACCOUNT_MIN_LEN=1;
	public static final int ACCOUNT_MAX_LEN=16;
	public static final int ACCOUNT_EMAIL_MAX_LEN=100;
	public static final int PASSWORD_MIN_LEN=1;
	public static final int PASSWORD_MAX_LEN=16;
	public static final int USERTYPE_NORMAL=0;
	public static final int USERTYPE_ANONYMOUS=1;
	public static final int USERTYPE_FACEBOOK=2;
	
	public static final int SUCCESS = 1;

	public LoginData(String name, String passwd,String time, String sign) {
		// Keys are written as loginName, loginPwd, timeStamp and sign, in that order.
		super(createJson("loginName", name, "loginPwd", passwd,"timeStamp",time,"sign",sign));
	}
	

	

}
