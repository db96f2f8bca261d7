/*
 * Handles the server reply to a login made with saved credentials. When "code" is 1, it loads the
 * reply into the shared UserInformation profile, marks the user logged in, closes the entrance
 * screen if that is the host, and passes gameID, sign and timeStamp to the game's registered login
 * callback. Any other code shows the reply's "message" as a toast.
 */
package com.sylavik.sdk.business;

import android.app.Activity;
import android.util.Log;

import com.sylavik.sdk.api.UjoyCallbackInstance;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.ui.EntranceActivity;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.NetUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AutoLoginDataCallBack extends BaseCallBack implements NetUtil.DataCallback<JSONObject>{
	
	private Activity mActivity = null;
	
	public AutoLoginDataCallBack(Activity context) {
		super(context);
		mActivity = context;
	}

	@Override
	void success(Map<String, String> params) {
		
	}

	@Override
	void failed() {
		
	}

	@Override
	public void callbackSuccess(JSONObject json) {
		
		int code = json.optInt("code");
		String message = json.optString("message");
		if (code == 1) {
			UserInformation.getInstance().updateUserProfile(json);
			UserInformation.getInstance().setLoginStatus(true);
			
			
			// Only an EntranceActivity is finished; any other host activity stays open after a
			// successful login.
			if (mActivity instanceof EntranceActivity) 
			{
				mActivity.finish();
			}
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("gameID", UserInformation.getInstance().getGameId());
			// The sign is read from the top level of this reply, whereas LoginCallBack reads its
			// token from a nested "data" object.
			params.put("sign", json.optString("sign"));
			params.put("timeStamp", UserInformation.getInstance().getTimeStamp());
			
			UjoyCallbackInstance.getInstance().getLoginCallBack().callback(params);
			
		}else {
			CommonUtil.showToast(mActivity, message);
		}
	}


	@Override
	public void callbackError(String error) {
		Log.i("Corvin", "--error---"+error+"------------------");
		CommonUtil.showToast(mActivity, error);
	}

}
