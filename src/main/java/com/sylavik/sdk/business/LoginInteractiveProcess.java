/*
 * Sends the server login request for three account kinds: username and password, anonymous device
 * login, and Facebook. loginAction picks the path by UserType. Normal and anonymous requests are
 * sent at once, and the type is then stored in UserInformation and shared preferences. The
 * Facebook path first runs the TmacFB login, and only when that reports success does it store the
 * type and send the server request with the returned business token. Each request carries an MD5
 * signature over its fields, a timestamp and the secretKey string resource, and the server reply
 * goes to the caller's callback through DoRequestUtils.
 */
package com.sylavik.sdk.business;

import android.app.Activity;

import com.facebook.Session;
import com.sylavik.sdk.R;
import com.sylavik.sdk.data.DataBundle;
import com.sylavik.sdk.data.LoginData;
import com.sylavik.sdk.data.RequestModel;
import com.sylavik.sdk.data.ThirdPartData;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.Constant;
import com.sylavik.sdk.utils.DoRequestUtils;
import com.sylavik.sdk.utils.NetUtil;
import com.sylavik.sdk.utils.SharedPreferencesHelper;
import com.sylavik.sdk.utils.TmacFB;

import org.json.JSONObject;

public class LoginInteractiveProcess {

	private Activity mActivity;
	public static final String TAG = "LoginInteractiveProcess";

	public LoginInteractiveProcess(Activity activity) {
		mActivity = activity;
	}

	public void loginAction(DataBundle data, UserType curType,
			NetUtil.DataCallback<JSONObject> callBack) {
		switch (curType) {
		case NORMAL_TYPE:
			String username = data.getStringValue("username");
			String password = data.getStringValue("password");
			// If either field is empty the method returns before the user type is stored, so
			// nothing is sent and the callback is never called.
			if (!password.equals("") && !username.equals("")) {
				normalLoginAction(username, password, callBack);
			} else {
				return;
			}
			break;
		case ANYNOMOUS_TYPE:
			// The anonymous path passes a null business token, which is only read in the Facebook
			// branch.
			thirdPartLoginAction(null, curType, callBack);
			break;
		case FACEBOOK_TYPE:
			// Facebook login first, then the server login with the returned business token
			NetUtil.DataCallback<JSONObject> floginCallback = new NetUtil.DataCallback<JSONObject>() {
				@Override
				public void callbackSuccess(JSONObject json) {
					// A Facebook result without a true isSuccessful flag becomes a localized login
					// failure, and no server request is sent.
					if (json.optBoolean("isSuccessful")) {
						String businessToken = json.optString("businessToken");
						UserInformation.getInstance().setUserType(curType);
						SharedPreferencesHelper.getInstance().setUserType(mActivity,
								curType.toString());
						thirdPartLoginAction(businessToken, curType, callBack);
					} else {
						callBack.callbackError(mActivity.getString(R.string.login_fail));
					}
				}

				@Override
				public void callbackError(String error) {
					callBack.callbackError(error);
				}
			};
			TmacFB.getInstance().loginByFB(mActivity, true, floginCallback);
			// the user type is set once the Facebook login has succeeded
			return;
		default:
			return;
		}
		// Only the normal and anonymous branches reach this point, after their request has been
		// handed to DoRequestUtils.
		UserInformation.getInstance().setUserType(curType);
		SharedPreferencesHelper.getInstance().setUserType(mActivity,
				curType.toString());
	}

	/**
	 * Synchronized on this instance, so two logins started through the same object build their
	 * signatures one at a time.
	 */
	private synchronized void normalLoginAction(String username,
			String password, final NetUtil.DataCallback<JSONObject> callBack) {

		String time = CommonUtil.getTime();
		String gameCode = UserInformation.getInstance().getGameCode();
		String scretKey = mActivity.getString(R.string.secretKey);

		// The signature is the MD5 of the plain concatenation in this fixed order, so reordering
		// changes the digest; for example username "u", password "p", gameCode "g", time "t" and
		// key "k" hash the string "upgtk".
		StringBuilder sb = new StringBuilder(username).append(password)
				.append(gameCode).append(time).append(scretKey);
		String sign = sb.toString();
		String encryptionSign = CommonUtil.getMd5Str(sign);

		UserInformation.getInstance().setThirdPlatform(
				mActivity.getString(R.string.ThirdPlatform));

		LoginData mLoginData = new LoginData(username, password, time,
				encryptionSign);

		DoRequestUtils.doRequest(mActivity, callBack, new RequestModel(
				Constant.LOGINRELEASE_URL + "login", mActivity, mLoginData));

	}

	/**
	 * Only FACEBOOK_TYPE and ANYNOMOUS_TYPE send anything; any other type returns without calling
	 * the callback.
	 */
	private synchronized void thirdPartLoginAction(String businessToken,
			UserType curType, final NetUtil.DataCallback<JSONObject> callBack) {
		ThirdPartData thirdPartData = null;
		String time = CommonUtil.getTime();
		String gameCode = UserInformation.getInstance().getGameCode();
		String scretKey = mActivity.getString(R.string.secretKey);
		if (curType == UserType.FACEBOOK_TYPE) {

			String loginId = UserInformation.getInstance().getFbuserId();
			String gameAppId = mActivity.getString(R.string.Facebook_app_id);
			String productClassiFication = "1";
			// Reads the Facebook session that loginByFB opened, so this branch assumes that login
			// has already completed.
			String accessToken = Session.getActiveSession().getAccessToken();
			UserInformation.getInstance().setThirdPlatform("fb");

			// The Facebook signature covers app id, access token, business token, time and key,
			// and not the game code.
			String sign = gameAppId + accessToken + businessToken + time + scretKey;
			String encryptionSign = CommonUtil.getMd5Str(sign);

			thirdPartData = new ThirdPartData(accessToken, // accessToken
					businessToken, // businessToken
					gameAppId, // gameAppId
					loginId, // facebookUserId
					time, encryptionSign, productClassiFication, null);

			DoRequestUtils.doRequest(mActivity, callBack, new RequestModel(
					Constant.LOGINRELEASE_URL + "facebook", mActivity,
					thirdPartData));
		} else if (curType == UserType.ANYNOMOUS_TYPE) {
			// The anonymous login id is the device MAC from UserInformation, and it is signed
			// together with the game code.
			String loginId = UserInformation.getInstance().getMAC();
			String sign = loginId + gameCode + time + scretKey;
			String encryptionSign = CommonUtil.getMd5Str(sign);
			String productClassiFication = "41";
			UserInformation.getInstance().setThirdPlatform("mac");

			thirdPartData = new ThirdPartData(null, loginId, // macid
					time, encryptionSign, productClassiFication, null);

			DoRequestUtils.doRequest(mActivity, callBack, new RequestModel(
					Constant.LOGINRELEASE_URL + "direct_login", mActivity,
					thirdPartData));
		}
	}
}
