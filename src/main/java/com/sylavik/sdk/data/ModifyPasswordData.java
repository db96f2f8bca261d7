/*
 * Builds the change-password payload: the login name and current password, the new password under
 * newPwd, then time stamp and sign.
 */
package com.sylavik.sdk.data;

public class ModifyPasswordData extends BaseData {
	
	public static final String NEWPWD = "newPwd";
	public static final int SUCCESS = 1000;
	
	public ModifyPasswordData(String name, String passwd,String newpwd, String timeStamp,String sign) {
		super(createJson("loginName", name, "loginPwd", passwd,NEWPWD,newpwd,"timeStamp",timeStamp,"sign",sign));
	}

}
