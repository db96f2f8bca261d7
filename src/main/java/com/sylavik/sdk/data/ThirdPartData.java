/*
 * Builds third-party login payloads. Both constructors send loginId, timeStamp, sign, type and
 * token, and they differ in what else they carry.
 */
package com.sylavik.sdk.data;

public class ThirdPartData extends BaseData{

	private static final long serialVersionUID = 1L;

	private static final String ACCESSTOKEN = "accessToken";
	private static final String BUSINESSTOKEN = "businessToken";
	private static final String APPID = "appId";
	private static final String TOKEN = "token";
	private static final String TYPE = "type";

	/**
	 * Sends accessToken, businessToken and appId as three separate entries.
	 */
	public ThirdPartData(String accessToken,String businessToken,String appId,String loginId, String timeStamp, String sign,String type,String token) {
		super(createJson(ACCESSTOKEN,accessToken,BUSINESSTOKEN,businessToken,APPID,appId,"loginId",loginId,"timeStamp",timeStamp,"sign", sign,TYPE,type,TOKEN,token));
	}
	/**
	 * Sends a single data string in place of the three token entries.
	 */
	public ThirdPartData(String data, String loginId, String timeStamp, String sign, String type, String token) {
		super(createJson("data",data,"loginId", loginId,"timeStamp", timeStamp,"sign", sign,TYPE,type,TOKEN,token));
	}

}
