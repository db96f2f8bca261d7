/*
 * Builds payment-related payloads in two shapes from user and role details.
 */
package com.sylavik.sdk.data;

public class ThirdPaymentData extends BaseData {

	private static final long serialVersionUID = 1L;
	
	public static final String ROLELEVEL = "roleLevel";
	public static final String ROLENAME = "roleName";
	public static final String ROLEID = "roleId";

	/**
	 * Takes sign before timeStamp but writes the keys as userId, timeStamp, roleLevel, sign.
	 */
	public ThirdPaymentData(String userId, String roleLevel,String sign,String timeStamp) {
		super(createJson("userId", userId, "timeStamp", timeStamp,ROLELEVEL,roleLevel,"sign",sign));
	}
	/**
	 * The full form adds the server id, role name and role id, and sends the login name under
	 * loginAccount.
	 */
	public ThirdPaymentData(String serverId, String roleName,String roleId, String roleLevel,String loginName,String userId, String timeStamp,String sign) {
		super(createJson("serverId", serverId, ROLENAME, roleName,ROLEID,roleId,ROLELEVEL,roleLevel,"loginAccount",loginName,
				"userId", userId, "timeStamp", timeStamp, "sign", sign));
	}

}
