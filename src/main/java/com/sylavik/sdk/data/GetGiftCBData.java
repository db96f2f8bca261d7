/*
 * Holds a response that Gson maps from the JSON fields code, num, list and message, read through
 * getters.
 */
package com.sylavik.sdk.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetGiftCBData {
	@SerializedName("code")
	private int code;
	@SerializedName("num")
	private int num;
	@SerializedName("list")
	private List<Gift> giftList;
	@SerializedName("message")
	private String message;
	
	

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public int getNum() {
		return num;
	}

	public List<Gift> getGiftList() {
		return giftList;
	}


	

	@Override
	public String toString() {

		// Puts &&&&& after each gift, so two gifts print as gift1&&&&&gift2&&&&&. A null list
		// prints nothing, and message is left out.
		StringBuffer sb = new StringBuffer();
		if (giftList != null) {
			for (Gift gift : giftList) {
				sb.append(gift).append("&&&&&");
			}
		}

		return "GetGiftCBData [code=" + code
				+ ", num=" + num + ", giftList="
				+ sb + "]";
	}

}
