/*
 * Builds one of two payloads. The first has adsource fixed to "0" and a sign; the second carries
 * an advertiser and no sign.
 */
package com.sylavik.sdk.data;

public class OriginAdData extends BaseData{

	private static final long serialVersionUID = 1L;
	public OriginAdData(String timeStamp,String sign) {
		super(createJson("timeStamp", timeStamp, "adsource", "0","sign",sign));
	}
	public OriginAdData(String timeStamp, String advertiser, boolean isDeepLink) {
		super(createJson("timeStamp", timeStamp, "isdblink", "isdblink","advertiser",advertiser));
	}
}
