/*
 * Handles the server reply when a guest account is upgraded to a normal account. Result 1 loads
 * the returned profile, switches the user type to NORMAL_TYPE and stores the username and
 * password. It then shows the server message in a dialog that carries the game id, token and
 * timestamp. Any other result shows only the message.
 */
package com.sylavik.sdk.business;

import android.content.Context;

import com.sylavik.sdk.api.UjoyCallbackInstance;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.NetUtil;
import com.sylavik.sdk.utils.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpgradeAccountCallBack extends BaseCallBack implements
		NetUtil.DataCallback<JSONObject> {

	private Context mContext;

	private String mPasswd;

	public UpgradeAccountCallBack(Context context, String passwd) {
		super(context);
		mContext = context;
		mPasswd = passwd;
	}

	@Override
	public void callbackSuccess(JSONObject json) {
		dialogDismiss();
		String message = json.optString("msg");
		int retValue = json.optInt("result");

		// On success the profile is read from the data object, and the token comes from the
		// top-level reply.
		if (retValue == 1) {
			JSONObject content = json.optJSONObject("data");
			UserInformation.getInstance().updateUserProfile(content);
			UserInformation.getInstance().setUserType(UserType.NORMAL_TYPE);
			SharedPreferencesHelper.getInstance().setRememberUserData(mContext,
					UserInformation.getInstance().getUserName());
			// Unlike registration, this path sets no auto-login flag and does not write the
			// credentials file.
			SharedPreferencesHelper.getInstance().setRememberPwdData(mContext,
					mPasswd);

			Map<String, String> params = new HashMap<String, String>();
			params.put("gameID", UserInformation.getInstance()
					.getGameId());
			params.put("sign",
					json.optString("GAME_TOKEN"));
			params.put("timeStamp", UserInformation.getInstance()
					.getTimeStamp());
			showDilalogWithCallBackAndMsg(true, params, message);
			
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
		// The bind callback receives the params first; the upgrade bill callback is then called
		// with null.
		UjoyCallbackInstance.getInstance().getBindCallBack()
				.callback(params);
		UjoyCallbackInstance.getInstance().getUpgradeBillCallBack().callback(null);
	}

	@Override
	void failed() {
	}

}
