/*
 * Handles the login reply for every login type. On success it loads the "data" object into
 * UserInformation and saves the type, username, password and auto-login flag. It also saves normal
 * accounts to the user data file, leaves the entrance screen and reports gameID, the upper-cased
 * GAME_TOKEN and timeStamp to the game's login callback. It then registers the GCM id and passes
 * it to the push-token callback. Any other result shows the reply's "msg" as a toast.
 */
package com.sylavik.sdk.business;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;
import com.sylavik.sdk.api.UjoyCallbackInstance;
import com.sylavik.sdk.data.LoginData;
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

public class LoginCallBack extends BaseCallBack implements NetUtil.DataCallback<JSONObject>{
	
	private String mPasswd;
	private Context mContext;
	
	/**
	 * @param context
	 * @param pwd
	 */
	public LoginCallBack(Context context,String pwd) {
		super(context);
		mContext = context;
		mPasswd = pwd;
	}

	@Override
	void success(Map<String, String> params) {
	}

	@Override
	void failed() {
		
	}

	@Override
	public void callbackSuccess(JSONObject json) {
		
		int retValue = json.optInt("result");
		dialogDismiss();
		if(retValue == LoginData.SUCCESS){
			//数据正常
			JSONObject content = json.optJSONObject("data");
			// If loading the profile throws, the method returns before anything is marked logged
			// in or saved, and no game callback is called.
			try {
				UserInformation.getInstance().updateUserProfile(content);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			UserInformation.getInstance().setLoginStatus(true);
			
			// These preference values are read back by BussinessCallsUtils.doAutoLoginAction for
			// the next automatic login.
			SharedPreferencesHelper.getInstance().setUserType(mContext,UserInformation.getInstance().getUserType().toString());
			SharedPreferencesHelper.getInstance().setRememberUserData(mContext,UserInformation.getInstance().getUserName());
			SharedPreferencesHelper.getInstance().setRememberPwdData(mContext,mPasswd);
			SharedPreferencesHelper.getInstance().setAutoLoginFlag(mContext, true);
			
			if(UserType.NORMAL_TYPE == UserInformation.getInstance().getUserType()){
				// The data file is written only when setRememberAccount reports true.
				if(SharedPreferencesHelper.getInstance().setRememberAccount(mContext,true)){
					UserData userData = new UserData(UserInformation.getInstance().getUserName(),  mPasswd);
					AppUtil.saveDatatoFile(userData);
				}
			}
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("gameID", UserInformation.getInstance().getGameId());
			params.put("sign", content.optString("GAME_TOKEN").toUpperCase());
			params.put("timeStamp", UserInformation.getInstance().getTimeStamp());
			UserInformation.getInstance().setDeeplinkType(0);
			
			UserInformation.getInstance().setFirstRunFlag(0);
			goGame();
			
			//登录成功之后的动作:
			UjoyCallbackInstance.getInstance().getLoginCallBack().callback(params);
			//GCM的回调：
			String deviceToken = GCMRegistrar.getRegistrationId(mContext);
			// The id is sent to the server only when it is non-empty, but the push-token callback
			// below is called either way, possibly with an empty token.
			if(!"".equals(deviceToken))
				BussinessCallsUtils.doGCMRegister(mContext, GCMRegistrar.getRegistrationId(mContext));
			Map<String, String> tokenParams = new HashMap<String, String>();
			tokenParams.put("userId", UserInformation.getInstance().getGameId());
			tokenParams.put("token", deviceToken);
			UjoyCallbackInstance.getInstance().getPushTokenCallBack().callback(tokenParams);
		}else{
			//错误信息统一走toast。
			String message = json.optString("msg");
			CommonUtil.showToast(mContext, message);
		}
	
	}

	@Override
	public void callbackError(String error) {
		dialogDismiss();
		CommonUtil.showToast(mContext, error);
	}

}
