/*
 * Handles the reply to the email binding request used for password retrieval. Code 1 shows the
 * localized success message with no params, and any other code shows the server message. Unlike
 * the register reply, it reads the keys code and message.
 */
package com.sylavik.sdk.business;

import android.content.Context;

import com.sylavik.sdk.R;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.NetUtil;

import java.util.Map;

import org.json.JSONObject;

public class RetrievePasswdCallBack extends BaseCallBack implements
		NetUtil.DataCallback<JSONObject> {

	private Context mContext;

	public RetrievePasswdCallBack(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public void callbackSuccess(JSONObject json) {
		dialogDismiss();
		int code = json.optInt("code");
		if (code == 1) {
			String message = mContext.getString(R.string.bind_email_success);
			showDilalogWithCallBackAndMsg(true, null, message);
		} else {
			String message = json.optString("message");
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
		// Entering the game is the only success action, because this reply carries no login
		// params.
		goGame();
	}

	@Override
	void failed() {
	}

}
