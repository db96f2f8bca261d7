/*
 * Handles the bind-email reply. It first closes the progress dialog. When "result" is 1, it stores
 * the requested address in UserInformation and shows the server's "msg" in a success dialog;
 * otherwise the same message appears in an error dialog. Transport errors become a toast.
 */
package com.sylavik.sdk.business;

import android.content.Context;

import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.NetUtil;

import java.util.Map;

import org.json.JSONObject;

public class BindEmailCallBack extends BaseCallBack implements NetUtil.DataCallback<JSONObject>{
	
	String bindEmail = null;

	public BindEmailCallBack(Context context,String mail) {
		super(context);
		this.bindEmail = mail;
	}

	@Override
	void success(Map<String, String> params) {
	}

	@Override
	void failed() {
		
	}

	@Override
	public void callbackSuccess(JSONObject json) {
		dialogDismiss();
		int code = json.optInt("result");
		String message = json.optString("msg");
		if (code == 1) {
			UserInformation.getInstance().setUserEmail(bindEmail);
			showDialogMsgOnly(true,message);
		}else {
			showDialogMsgOnly(false,message);
		}
		
	}
	@Override
	public void callbackError(String error) {
		dialogDismiss();
		CommonUtil.showToast(mContext, error);
	}

}
