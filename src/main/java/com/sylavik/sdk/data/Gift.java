/*
 * Gson-mapped record of one gift entry; all five fields, friendNum included, are read as strings.
 */
package com.sylavik.sdk.data;

import com.google.gson.annotations.SerializedName;

public class Gift {

	@SerializedName("gradeLevel")
	private String gradeLevel;
	
	@SerializedName("gradeName")
	private String gradeName;
	
	@SerializedName("friendNum")
	private String friendNum;
	
	@SerializedName("giftName")
	private String giftName;
	
	/**
	 * The JSON key imgHttp fills giftImg, so renaming the field leaves the key Gson reads
	 * unchanged.
	 */
	@SerializedName("imgHttp")
	private String giftImg;

	public String getGradeLevel() {
		return gradeLevel;
	}

	public String getGradeName() {
		return gradeName;
	}

	public String getFriendNum() {
		return friendNum;
	}

	public String getGiftName() {
		return giftName;
	}

	public String getGiftImg() {
		return giftImg;
	}

	@Override
	public String toString() {
		return "Gift [gradeLevel=" + gradeLevel + ", gradeName=" + gradeName
				+ ", friendNum=" + friendNum + ", giftName=" + giftName
				+ ", giftImg=" + giftImg + "]";
	}

	
	
}
