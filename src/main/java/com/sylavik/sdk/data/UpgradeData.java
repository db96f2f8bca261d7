/*
 * Builds the account upgrade payload and holds the length limits and user type codes for upgrade
 * input.
 */
package com.sylavik.sdk.data;

public class UpgradeData extends BaseData {
	
	private static final String TYPE="type";
	
	public static final int USERTYPE_NORMAL=0;
	public static final int USERTYPE_ANONYMOUS=1;
	public static final int USERTYPE_FACEBOOK=2;
	
	public static final int ACCOUNT_MIN_LEN=6;
	public static final int ACCOUNT_MAX_LEN=30;
	public static final int PASSWORD_MIN_LEN=6;
	public static final int PASSWORD_MAX_LEN=16;
	
	public static final int SUCCESS = 1000;

	public UpgradeData(String newLoginName, String loginPwd,String email, String loginId, String timeStamp, String sign,String type) {
		// The new name goes under newLoginName, the loginId argument goes under loginName, and
		// type is appended last.
		super(createJson("newLoginName", newLoginName, "loginPwd", loginPwd,"email", email,"loginName", loginId,"timeStamp", timeStamp,"sign", sign,TYPE, type));
	}

}
