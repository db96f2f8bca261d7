/*
 * Holds the SDK's shared configuration: base addresses for the login, payment, ad, game, activity
 * and customer-service servers, relative endpoint paths meant to follow them, preference key names
 * and storage paths. Every base address except the two set inline stays null until initBasicURL
 * copies it from a string resource, so that method has to run before any of those fields is read.
 * The other constants are fixed when the class loads. The storage paths are computed once, at
 * class initialization, from the external storage directory.
 */
package com.sylavik.sdk.utils;

import android.content.Context;
import android.os.Environment;

import com.sylavik.sdk.R;

public class Constant {
	/**
	 * Null until initBasicURL runs, which sets it from the LOGINRELEASE_URL string resource.
	 */
	public static String LOGINRELEASE_URL ;// 登陆服接口请求地址
	
	/**
	 * These two addresses are set inline, unlike the resource-backed ones, and initBasicURL does
	 * not touch them. Being non-final, they can still be reassigned elsewhere.
	 */
	public static String MPASSPORT_URL = "http://mpassport.example/";
	public static String FACEBOOK_ACTIVITY_URL = "http://mfbapps.example/";

	/**
	 * Like the other non-final base addresses, it is read from resources in initBasicURL and is
	 * null before that call.
	 */
	public static String PAYRELEASE_URL;// 支付服接口请求地址 
	public static String AD_URL;

	public static String GAME_URL;
	public static String ACTIVITY_URL;

	public static String CUSTOM_URL;
	
	public static final long DELAY_TIME = 30 * 1000;

	/**
	 * Name of a private preferences file, separate from the default preferences. DeviceUUIDFactory
	 * keeps its generated id in this file.
	 */
	public static final String SETTINGS_FILE = "ujoy_setting_file";

	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	// 用户类型
	public static final String USERTYPE = "usertype";

	// 是否记住用户名密码
	public static final String REMEMBER_ACCOUNT = "remember_account";

	public static final String IS_FIRSTINSTALL = "first_install";

	public static final String ORIGIN_FIRSTINSTALL = "origin_first_install";

	// window跳转方式
	public static final String INTENT_TYPE = "window_type";

	// webview跳转页面类型
	public static final String WEB_TYPE = "webview_type";

	// 保存好友姓名的文件
	public static final String FRIEND_NAME_FILE = "friend_name.txt";

	// 自动登录标志
	public static final String AUTOLOGINFLAG = "autologin";

	public static final String EXTRA_MESSAGE = "message";

	// SDCARD PATH
	public static final String SDCARD_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	// ROOT PATH
	public static final String ROOT_PATH = SDCARD_PATH
			+ "/Android/data/gm99";

	// User Info folder
	public static final String USER_DATA_PATH = ROOT_PATH + "/UserInfo/";

	// activity -----------------------------------------------------------------
	public static final String GETACTIVITY_URL = "getActivity.do";
	public static final String MODIFYACTIVITY_URL = "modifyActivity.do";
	
	
	// login ------------------------------------------------------------------------
	public static final String LOGIN_URL = "login";
	
	/**
	 * Contains a slash, so it names a sub-path under the login path rather than a single segment.
	 */
	public static final String DIRLOGIN = "login/dirLogin";

	public static final String THIRDPART_URL = "direct_login";
	// add token -------------------------------------------------------------------
	public static final String ADDTOKEN_URL = "add_token";

	//enter server -------------------------------------------------------------------
	public static final String ENTERSERVER_URL = "add_server";
	
	// 第三方充值 -------------------------------------------------------------------
	public static final String THIRDCHARHE_URL = "";

	// add token -------------------------------------------------------------------
	public static final String SERVER_URL = "addToken.do";

	// 修改密码-------------------------------------------------------------------
	public static final String MODIFY_URL = "changePwd";

	// get retrieve url-------------------------------------------------------------------
	public static final String RETRIEVE_URL = "findPwd.do";

	//  设置中心-验证邮箱
	public static final String FINDPWD_URL = "Account/findByEmail";
	//  设置中心-绑定邮箱
	public static final String BIND_URL = "bind_email";
	//  设置中心-完善信息
	public static final String PERFECT_INFO = "Account";

	// submit order url-------------------------------------------------------------
	public static final String ORDER_URL = "submit";

	// registe url-------------------------------------------------------------------
	public static final String REGISTER_URL = "register";

	// referrer url------------------------------------------------------------------
	public static final String REFERRER_URL = "installInfo";

	// 游戏常见问题------------------------------------------------------------------
	public static final String GAME_FAQ = "Faq";

	// 联系我们------------------------------------------------------------------
	public static final String CONTACT_URL = "Faq/contactus";

	// 在线客服------------------------------------------------------------------
	public static final String CUSTOMER_URL = "toService.do";

	// 官方------------------------------------------------------------------
	public static final String OFFICIAL_URL = "feed/default";

	// FACEBOOK分享------------------------------------------------------------------
	public static final String SHARE_URL = "feed/default";

	// 绑定facebook------------------------------------------------------------------
	public static final String UPGRADE_URL = "bind";

	// facebook------------------------------------------------------------------
	public static final String FACEBOOK_URL = "facebook";

	// 货物处理------------------------------------------------------------------
	public static final String GOODS_URL = "callback";

	//客服中心-------------------------------------------------------------------------
	public static final String CUSTOM_CENTER="SupportOrder/create";
	
	//1st Awardlevel
	public final static String AWARDLEVEL_ONE = "AwardlevelOne";
	//2nd Awardlevel
	public final static String AWARDLEVEL_TWO = "AwardlevelTwo";
	//3rd Awardlevel
	public final static String AWARDLEVEL_THREE = "AwardlevelThree";
	//4th Awardlevel
	public final static String AWARDLEVEL_FOUR = "AwardlevelFour";
	//5th Awardlevel
	public final static String AWARDLEVEL_FIVE = "AwardlevelFive";
	

	/**
	 * Read from the SENDER_ID resource in initBasicURL and null until then.
	 */
	public static  String SENDER_ID;

	/*********************************分享相关**********************************/
	public static final String ADDFBINVITE_URL = "fBInvite/addFBInvite.do";
	public static final String COUNTINVITENUM_URL = "fBInvite/countInviteNum.do";
	public static final String FETCHFBGIFTLIST_URL = "fBGift/fetchFBGiftList.do";
	public static final String CREATEFBGIFTDONATE_URL = "fBGiftDonate/createFBGiftDonate.do";
	public static final String FETCHFBGETAWARDLIST_URL = "fBGetAward/fetchFBGetAwardList.do";
	/**
	 * Unlike the other paths here, this one already ends in '?', so any text appended to it lands
	 * in the query string.
	 */
	public static final String GAINGETAWARDFINAL_URL = "fBGetAward/gainGetAwardFinal.do?";
	public static final String CREATEFBOPERATOR_URL = "fBOperator/createFBOperator.do";
	public static final String GETGETAWARDORDERID_URL = "fBGetAward/getGetAwardOrderId.do";

	/**
	 * 从资源文件读取各接口基础地址
	 * 
	 * @param context
	 */
	public static void initBasicURL(Context context) {
		// Each call reads all seven fields from the context's string resources again, so calling
		// this a second time overwrites any value assigned elsewhere in the meantime.
		LOGINRELEASE_URL = context.getString(R.string.LOGINRELEASE_URL);
		PAYRELEASE_URL = context.getString(R.string.PAYRELEASE_URL);
		AD_URL = context.getString(R.string.AD_URL);
		GAME_URL = context.getString(R.string.GAME_URL);
		ACTIVITY_URL = context.getString(R.string.ACTIVITY_URL);
		CUSTOM_URL = context.getString(R.string.CUSTOM_URL);
		SENDER_ID = context.getString(R.string.SENDER_ID);
	}
}
