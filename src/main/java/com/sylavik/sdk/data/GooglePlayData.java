/*
 * Builds request payloads for Google Play purchases by passing alternating key and value arguments
 * to createJson and handing the result to BaseData.
 */
package com.sylavik.sdk.data;

public class GooglePlayData extends BaseData{

	private static final long serialVersionUID = 1L;

	public static final String PRODUCTID = "productId";
	public static final String GAMEPAY = "gamePay";
	public static final String STONE = "stone";
	public static final String CPORDERID = "cpOrderId";
	public static final String SERVERCODE = "serverId";
	public static final String ROLENAME = "roleName";
	public static final String ROLEID = "roleId";
	public static final String ROLELEVEL = "roleLevel";
	public static final String REMARK = "remark";
	public static final String USERID = "userId";
	public static final String UJOYORDERID = "orderId";
	public static final String PURCHASEDATA = "purchaseData";
	public static final String DATASIGNATURE = "dataSignature";


	public static final int SUCCESS = 1000;


	public GooglePlayData(String productid, String gamepay,String stone,String cporderid,
			String servercode,String rolename,String roleId,String rolelevel,String loginAccount, String remark,String userid,String timeStamp, String sign) {
		// Arguments go in key, value order; loginAccount, timeStamp and sign are written as
		// literal keys rather than through constants.
		super(createJson(PRODUCTID, productid, GAMEPAY, gamepay,STONE,stone,CPORDERID,cporderid,
				SERVERCODE,servercode,ROLENAME,rolename,ROLEID,roleId,ROLELEVEL,rolelevel,"loginAccount",loginAccount,
				REMARK,remark,USERID,userid, "timeStamp", timeStamp, "sign", sign));
	}

	/**
	 * Compared with the first constructor, this one sends no roleId or loginAccount. It adds
	 * purchaseData and dataSignature, and sends the order id under the key orderId.
	 */
	public GooglePlayData(String productid, String gamepay,String stone,String cporderid,
			String servercode,String rolename,String rolelevel, String remark,String purchaseData,String dataSignature, String ujoyOrderId,String userid, String time, String sign) {
		super(createJson(PRODUCTID, productid, GAMEPAY, gamepay,STONE,stone,CPORDERID,cporderid,
				SERVERCODE,servercode,ROLENAME,rolename,ROLELEVEL,rolelevel,REMARK,remark,USERID,userid,PURCHASEDATA,purchaseData,DATASIGNATURE,dataSignature, UJOYORDERID,ujoyOrderId, "timeStamp", time, "sign", sign));


	}

}
