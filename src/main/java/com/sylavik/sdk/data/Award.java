/*
 * Gson model for one reward entry in a reward list. The int constants give the meanings of the
 * giftType and isReturn values that AwardAdapter switches on. Most fields come from JSON and are
 * read-only. isReturn, sign and timestamp also have setters, so they can be set after parsing.
 */
package com.sylavik.sdk.data;

import com.google.gson.annotations.SerializedName;

public class Award {
	/**
	 * Values of giftType (mAwardType); AwardAdapter chooses the row icon from them, and
	 * AWARD_INVITE rows are queued apart from the rest.
	 */
	public static final int AWARD_SHARE = 1;
	public static final int AWARD_GIFT = 2;
	public static final int AWARD_RETURN = 3;
	public static final int AWARD_INVITE = 4;
	/**
	 * Values of isReturn; only CAN_RETURN makes AwardAdapter show the return button.
	 */
	public static final int CANNOT_RETURN = 0;
	public static final int CAN_RETURN = 1;
	public static final int OTHER = 2;
	
	@SerializedName("id")
	private String orderId;
	@SerializedName("givingFacebookId")
	private String giverFbuserId;
	@SerializedName("givingFacebookName")
	private String giverFbuserName;
	@SerializedName("giftId")
	private String mAwardId;
	@SerializedName("giftInfo")
	private String mAwardMsg;
	@SerializedName("giftName")
	private String mAwardDetail;
	@SerializedName("stone")
	private int stone;
	@SerializedName("giftType")
	private int mAwardType;
	@SerializedName("createTimeStr")
	private String createTime;
	@SerializedName("isReturn")
	private int isReturn;
	@SerializedName("giftStatus")
	private int mAwardStatus;
	/**
	 * With no annotation, Gson reads these two under their field names "sign" and "timestamp".
	 */
	private String sign;
	private String timestamp;
	
	public String getOrderId() {
		return orderId;
	}
	
	public String getGiverFbuserId() {
		return giverFbuserId;
	}
	
	public String getGiverFbuserName() {
		return giverFbuserName;
	}
	
	public String getAwardId() {
		return mAwardId;
	}
	
	public String getAwardMsg() {
		return mAwardMsg;
	}
	
	public String getAwardDetail() {
		return mAwardDetail;
	}
	
	public int getStone() {
		return stone;
	}
	
	public int getAwardType() {
		return mAwardType;
	}
	
	public String getCreateTime() {
		return createTime;
	}

	/**
	 * AwardAdapter.changeReturnBtn sets this to CANNOT_RETURN, so the return button is hidden the
	 * next time the row is bound.
	 */
	public void setIsReturn(int isReturn) {
		this.isReturn = isReturn;
	}
	
	public int getIsReturn() {
		return isReturn;
	}

	/**
	 * True only when giftStatus is exactly 1; a missing key leaves the int at 0, which gives false
	 * and disables the get button.
	 */
	public boolean isAwardStatus() {
		return mAwardStatus == 1;
	}
	
	public void setSign(String sign) {
		this.sign = sign;
	}
	
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	
	public String getSign() {
		return sign;
	}
	
	public String getTimestamp() {
		return timestamp;
	}
	
	@Override
	public String toString() {
		return "Award [orderId=" + orderId + ", giverFbuserId=" + giverFbuserId
				+ ", giverFbuserName=" + giverFbuserName + ", mAwardId="
				+ mAwardId + ", mAwardMsg=" + mAwardMsg + ", mAwardDetail="
				+ mAwardDetail + ", stone=" + stone + ", mAwardType="
				+ mAwardType + ", createTime=" + createTime + ", isReturn="
				+ isReturn + ", mAwardStatus=" + mAwardStatus + ", sign=" + sign
				+ ", timestamp=" + timestamp + "]";
	}
}
