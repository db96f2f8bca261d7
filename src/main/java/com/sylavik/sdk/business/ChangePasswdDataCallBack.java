/*
 * Handles the change-password reply. When "result" is 1, it saves the new password to preferences
 * and to the user data file. It then shows a success dialog whose OK button passes isBind to the
 * game's change-password callback and leaves the entrance screen. Other results show "msg" in an
 * error dialog.
 */
package com.sylavik.sdk.business;

import android.content.Context;

import com.sylavik.sdk.api.UjoyCallbackInstance;
import com.sylavik.sdk.data.UserData;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.utils.AppUtil;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.NetUtil;
import com.sylavik.sdk.utils.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangePasswdDataCallBack extends BaseCallBack implements
		NetUtil.DataCallback<JSONObject> {

	private String mPasswd;
	/**
	 * Holds the same context that the constructor also passes to the base class's mContext.
	 */
	private Context mContext;

	/**
	 * @param context
	 * @param pwd
	 */
	public ChangePasswdDataCallBack(Context context, String pwd) {
		super(context);
		mContext = context;
		mPasswd = pwd;
	}

	@Override
	public void callbackSuccess(JSONObject json) {
		dialogDismiss();

		String message = json.optString("msg");
		
		System.out.println("-------------------------"+json);
		Map<String, String> params = new HashMap<String, String>();
		// The bind flag is read before the reply is processed and forwarded as the string "true"
		// or "false".
		boolean needBind = UserInformation.getInstance().isBind();
		int code = json.optInt("result");
		if (code == 1) {
			SharedPreferencesHelper.getInstance().setRememberPwdData(mContext,
					mPasswd);
			UserData userData = new UserData(UserInformation.getInstance()
					.getUserName(), mPasswd);
			AppUtil.saveDatatoFile(userData);
			params.put("isBind", String.valueOf(needBind));
			// Because params is non-empty, pressing OK calls success below, so the game callback
			// fires only after the user dismisses the dialog.
			showDilalogWithCallBackAndMsg(true, params, message);
		}else
			showDialogMsgOnly(false, message);

	}

	@Override
	public void callbackError(String error) {
		dialogDismiss();
		CommonUtil.showToast(mContext, error);
	}

	@Override
	void success(Map<String, String> params) {
		UjoyCallbackInstance.getInstance().getChangePsdCallback().callback(params);
		goGame();
	}

	@Override
	void failed() {

	}

}
