/*
 * Handles the server reply to account registration. A result of 1 loads the returned profile and
 * marks the user as logged in as a normal account. It also stores the username, password and
 * auto-login flag, and writes the credentials to a file. It then shows a dialog that carries the
 * game id, token and timestamp. Any other result shows the server message, and a network error
 * closes the dialog and shows a toast.
 */
package com.sylavik.sdk.business;

import android.content.Context;

import com.sylavik.sdk.api.UjoyCallbackInstance;
import com.sylavik.sdk.data.UserData;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.AppUtil;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.NetUtil;
import com.sylavik.sdk.utils.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterCallBack extends BaseCallBack implements
		NetUtil.DataCallback<JSONObject> {

	private Context mContext;

	private String mPasswd;

	public RegisterCallBack(Context context, String passwd) {
		super(context);
		mContext = context;
		mPasswd = passwd;
	}

	@Override
	public void callbackSuccess(JSONObject json) {
		dialogDismiss();
		int code = json.optInt("result");
		String message = json.optString("msg");

		// Only result 1 counts as success, and then the profile and token are read from the nested
		// data object.
		if (code == 1) {
			JSONObject content = json.optJSONObject("data");
			UserInformation.getInstance().updateUserProfile(content);
			Map<String, String> params = new HashMap<String, String>();
			params.put("gameID", UserInformation.getInstance()
					.getGameId());
			params.put("sign",
					content.optString("GAME_TOKEN"));
			params.put("timeStamp", UserInformation.getInstance()
					.getTimeStamp());

			UserInformation.getInstance().setLoginStatus(true);

			UserInformation.getInstance().setUserType(UserType.NORMAL_TYPE);

			SharedPreferencesHelper.getInstance().setRememberUserData(mContext,
					UserInformation.getInstance().getUserName());

			SharedPreferencesHelper.getInstance().setRememberPwdData(mContext,
					mPasswd);
			SharedPreferencesHelper.getInstance().setAutoLoginFlag(mContext,
					true);
			// The type was set to NORMAL_TYPE just above, so the credentials file is written
			// unless UserInformation changes that value.
			if (UserType.NORMAL_TYPE == UserInformation.getInstance()
					.getUserType()) {
				UserData userData = new UserData(UserInformation.getInstance()
						.getUserName(), mPasswd);
				AppUtil.saveDatatoFile(userData);
			}
			UserInformation.getInstance().setDeeplinkType(0);
			UserInformation.getInstance().setFirstRunFlag(0);

			showDilalogWithCallBack(true, params);
		} else {
			showDialogMsgOnly(false, message);
		}
	}

	@Override
	public void callbackError(String error) {
		dialogDismiss();
		CommonUtil.showToast(mContext, error);
	}

	@Override
	void success(Map<String, String> params) {
		goGame();
		UjoyCallbackInstance.getInstance().getLoginCallBack()
				.callback(params);
		System.out.println("params:" + params);

	}

	@Override
	void failed() {
	}

}
