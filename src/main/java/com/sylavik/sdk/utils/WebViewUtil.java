/*
 * Maps each WebType to a page address with its query fields, and to the title shown above the
 * page. getParamsMap builds a new map on each call from Constant URLs, stored preferences and the
 * UserInformation singleton. getViewTitle picks one of three title resources.
 */
package com.sylavik.sdk.utils;

import android.content.Context;

import com.sylavik.sdk.R;
import com.sylavik.sdk.data.UserInformation;

import java.util.HashMap;
import java.util.Map;

/**
 * 各网页的地址、参数和标题
 */
public class WebViewUtil {

	public enum WebType {
		CENTER, RECHARGE, OFFICIAL, CUSTOM, RETRIEVE, PERFECT, NFAQ, NCONTACT
	}

	/**
	 * "url"为页面地址，"sessionFlag"为"0"时直接打开，否则先经login/dirLogin登录；其余为页面参数
	 */
	public static Map<String, String> getParamsMap(Context context, WebType type) {
		Map<String, String> params = new HashMap<String, String>();
		UserInformation user = UserInformation.getInstance();
		// Pages default to needing a session; only OFFICIAL, RETRIEVE, NFAQ and NCONTACT change
		// this to "0".
		String sessionFlag = "1";
		switch (type) {
		case CENTER:
			params.put("url", Constant.CUSTOM_URL + Constant.CUSTOMER_URL);
			params.put("serverCode", ApplicationPrefUtils.getServerCode(context));
			break;
		case RECHARGE:
			params.put("url", Constant.PAYRELEASE_URL + Constant.THIRDCHARHE_URL);
			params.put("serverCode", ApplicationPrefUtils.getServerCode(context));
			break;
		case OFFICIAL:
			params.put("url", Constant.GAME_URL + Constant.OFFICIAL_URL);
			sessionFlag = "0";
			break;
		case RETRIEVE:
			params.put("url", Constant.MPASSPORT_URL + Constant.FINDPWD_URL);
			sessionFlag = "0";
			break;
		case PERFECT:
			params.put("url", Constant.MPASSPORT_URL + Constant.PERFECT_INFO);
			break;
		case NFAQ:
			params.put("url", Constant.CUSTOM_URL + Constant.GAME_FAQ);
			sessionFlag = "0";
			break;
		case NCONTACT:
			params.put("url", Constant.CUSTOM_URL + Constant.CONTACT_URL);
			sessionFlag = "0";
			break;
		// CUSTOM has no case here, so it returns an empty map with no url, sessionFlag, gameCode
		// or language.
		default:
			return params;
		}
		params.put("sessionFlag", sessionFlag);
		// gameCode is null until UserInformation.initCellPhoneInfo has run.
		params.put("gameCode", user.getGameCode());
		params.put("language", CommonUtil.getSystemLanguage());
		return params;
	}

	public static String getViewTitle(Context context, WebType type) {
		switch (type) {
		case RETRIEVE:
			return context.getString(R.string.retrievepsd_title_text);
		case PERFECT:
			return context.getString(R.string.center_bindemail_text);
		default:
			// Every type other than RETRIEVE and PERFECT gets the center title.
			return context.getString(R.string.center_title_text);
		}
	}
}
