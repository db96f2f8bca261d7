/*
 * Holds the shared vocabulary for the Facebook gift, invite and share requests: codes for gift
 * types, donation types, gift status and operators, paging defaults, the success response code and
 * request parameter names. It also keeps one process-wide FBCallback, which a caller registers
 * with setVendorCallback and others fetch with getVendorCallback. addBaseParams fills a request
 * map with the identity, device and locale fields these requests share.
 */
package com.sylavik.sdk.utils;

import android.content.Context;

import com.sylavik.sdk.data.UserInformation;

import java.util.Map;

/**
 * facebook奖励工具类
 */
public class FBUtil {

	/**
	 * Gift-type codes. The donation types below reuse the values 2 and 3 for the same two actions,
	 * sending and returning.
	 */
	public static final String KEY_GIFTTYPE_SHARE = "1";// 分享
	public static final String KEY_GIFTTYPE_GIFT = "2";// 送出
	public static final String KEY_GIFTTYPE_RETURN = "3";// 回赠
	public static final String KEY_DONATETYPE_GIFT = "2";// 送出
	public static final String KEY_DONATETYPE_RETURN = "3";// 回赠
	public static final String KEY_GIFTSTATUS_CAN_GET = "1";// 可以领取
	public static final String KEY_GIFTSTATUS_CANNOT_GET = "2";// 不可以领取
	private static final String USERID = "userId";
	private static final String FACEBOOKID = "facebookId";
	private static final String ROLEID = "roleId";
	private static final String GAMECODE = "gameCode";
	private static final String SERVERCODE = "serverCode";
	private static final String IMEI = "imei";
	private static final String MAC = "mac";
	private static final String IP = "ip";
	private static final String LANGUAGE = "language";
	private static final String COUNTRY = "country";

	public static final String KEY_LOGIN_OPERATOR = "2";
	public static final String KEY_SHARE_OPERATOR = "1";

	/**
	 * Paging defaults kept as strings to match the Map<String, String> used for request
	 * parameters: page 1, with 100 items per page.
	 */
	public static final String KEY_PAGENO = "1";

	public static final String KEY_PAGESIZE = "100";

	/**
	 * Success code for responses; it is an int, unlike the string codes above.
	 */
	public static final int KEY_RESPONSE_SUCCESS = 1000;

	// Param (PARAM)
	public static final String PARAM_DONATEDFACEBOOKID = "donatedFacebookId";
	public static final String PARAM_ID = "id";
	public static final String PARAM_ROLEID = "roleId";
	public static final String PARAM_PAGENO = "pageNo";
	public static final String PARAM_PAGESIZE = "pageSize";
	public static final String PARAM_GAMECODE = "gameCode";
	public static final String PARAM_SERVERCODE = "serverCode";
	public static final String PARAM_INVITEDFACEBOOKID_LIST = "invitedfacebookId_list";
	public static final String PARAM_GIFTTYPE = "giftType";
	public static final String PARAM_OPERATOR = "operator";
	public static final String PARAM_GIFTSTATUS = "giftStatus";
	public static final String PARAM_GIFTID = "giftId";
	public static final String PARAM_DONATETIME = "donateTime";
	public static final String PARAM_DONATETYPE = "donateType";
	public static final String PARAM_SIGN = "sign";
	public static final String PARAM_TIMESTAMP = "timestamp";
	public static final String PARAM_CODE = "code";
	public static final String PARAM_FACEBOOKNAME = "facebookName";
	public static final String PARAM_ORDERID = "orderId";
	public static final String PARAM_STONE = "stone";
	public static final String PARAM_USERID = "userId";

	/**
	 * FBAPP的接口返回数据,回调员
	 * 
	 */
	public interface FBCallback {
		public void successResponse(Map<String, Object> result);

		public void failResponse();
	}

	/**
	 * A single static slot: setting a new callback replaces the previous one for every caller, and
	 * getVendorCallback returns null until one is set.
	 */
	private static FBCallback mFBCallback;

	/**
	 * 设置facebook活动请求接口类
	 * 
	 * @param callback
	 */
	public static void setVendorCallback(FBCallback callback) {

		mFBCallback = callback;
	}

	/**
	 * 获取facebook活动接口回调函数
	 */
	public static FBCallback getVendorCallback() {

		return mFBCallback;
	}

	/**
	 * set the base params
	 * @param mContext
	 * @param params
	 */
	public static void addBaseParams(Context mContext, Map<String, String> params) {
		// Values are read from the UserInformation and SharedPreferencesHelper singletons at call
		// time, so those need to be populated first. Any entry already in the map under the same
		// key is replaced.
		params.put(USERID, UserInformation.getInstance().getGameId());
		params.put(FACEBOOKID, UserInformation.getInstance().getFbuserId());
		params.put(ROLEID,
				SharedPreferencesHelper.getInstance().getRoleId(mContext));
		params.put(GAMECODE, UserInformation.getInstance().getGameCode());
		
		params.put(SERVERCODE, SharedPreferencesHelper.getInstance().getServerCode(mContext));
		params.put(IMEI, UserInformation.getInstance().getIMEI());
		params.put(MAC, UserInformation.getInstance().getMAC());
		// The locale fields come from the device's system settings, not from the user record.
		params.put(LANGUAGE, CommonUtil.getSystemLanguage());
		params.put(COUNTRY, CommonUtil.getSystemCountry());
	}
}
