/*
 * Handles the enter-server reply by showing a confirmation toast when "code" is 1. Other codes and
 * transport errors give the user no feedback.
 */
package com.sylavik.sdk.business;

import android.app.Activity;

import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.NetUtil;

import java.util.Map;

import org.json.JSONObject;

public class EnterServerCallback extends BaseCallBack implements NetUtil.DataCallback<JSONObject>{

	private Activity mContext;
	
	public EnterServerCallback(Activity context) {
		super(context);
		this.mContext=context;
	}

	@Override
	void success(Map<String, String> params) {
	}

	@Override
	void failed() {		
	}

	@Override
	public void callbackSuccess(JSONObject json) {
		int result = json.optInt("code");
		if(result == 1)
		{
			CommonUtil.showToast(mContext, "Enter Server Success!");
		}
		
	}

	@Override
	public void callbackError(String error) {
	}

}
