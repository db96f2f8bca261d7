/*
 * Builds a signed payload of a login name and a game server id.
 */
package com.sylavik.sdk.data;

public class StatisticsData extends BaseData {

	private static final long serialVersionUID = 1L;

	public static final String SERVERCODE = "gameServerId";
	/**
	 * The constant named USERID holds the key loginName, so the first constructor argument is sent
	 * under loginName.
	 */
	public static final String USERID = "loginName";

	public StatisticsData(String loginName, String gameServerId, String timeStamp, String sign) {
		super(createJson(USERID, loginName, SERVERCODE, gameServerId, "timeStamp", timeStamp, "sign", sign));
	}

}
