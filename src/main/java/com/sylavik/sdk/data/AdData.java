/*
 * Request payload that adds a timestamp and advertiser to the common fields BaseData fills in.
 */
package com.sylavik.sdk.data;

public class AdData extends BaseData {
	
	public AdData(String timeStamp, String advertiser) {
		super(createJson("timeStamp", timeStamp, "advertiser", advertiser));
	}
}
