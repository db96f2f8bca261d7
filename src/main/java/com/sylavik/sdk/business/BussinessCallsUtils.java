/*
 * Builds and sends the SDK's account and game requests. Each static entry point takes a timestamp
 * from CommonUtil.getTime and joins selected fields into one string. It hashes that string with
 * CommonUtil.getMd5Str to make the signature, wraps the fields in a data object and posts it
 * through DoRequestUtils.doRequest, leaving the reply to the given callback. Changing the order in
 * which fields are joined changes the signature. Login requests are routed by UserType to private
 * helpers, and each helper delegates to LoginInteractiveProcess.
 */
package com.sylavik.sdk.business;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.sylavik.sdk.R;
import com.sylavik.sdk.data.BindData;
import com.sylavik.sdk.data.DataBundle;
import com.sylavik.sdk.data.ModifyPasswordData;
import com.sylavik.sdk.data.PushData;
import com.sylavik.sdk.data.RegisterData;
import com.sylavik.sdk.data.RequestModel;
import com.sylavik.sdk.data.RetrieveData;
import com.sylavik.sdk.data.StatisticsData;
import com.sylavik.sdk.data.ThirdPaymentData;
import com.sylavik.sdk.data.UpgradeData;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.ApplicationPrefUtils;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.Constant;
import com.sylavik.sdk.utils.DoRequestUtils;
import com.sylavik.sdk.utils.NetUtil;
import com.sylavik.sdk.utils.SharedPreferencesHelper;

import org.json.JSONObject;

/**
 * 这里封装了部份业务方法，供内部调用。
 */
public class BussinessCallsUtils {

	/**
	 * 处理修改密码的动作 。
	 */
	public static void doChangePasswordAction(Context context,String username,String passwd,String newpass,NetUtil.DataCallback<JSONObject> callback) {

		// The same timestamp goes into both the signature and the request body, so the two always
		// agree.
		String _Time = CommonUtil.getTime();
		String _GameCode = UserInformation.getInstance().getGameCode();
		// 加密字段：username+password+newpassword+GAMECODE+time
		String _Sign = username + passwd + newpass + _GameCode + _Time;
		String _EncryptionSign = CommonUtil.getMd5Str(_Sign);

		ModifyPasswordData mModifyPasswordData = new ModifyPasswordData(username, passwd, newpass, _Time, _EncryptionSign);

		
		DoRequestUtils.doRequest(context, callback, new RequestModel(Constant.LOGINRELEASE_URL + "changePwd",
				context, mModifyPasswordData));

	}


	/**
	 * 登录的逻辑做一个统一
	 * @param activity
	 * @param loginType
	 */
	public static void doLoginAction(Activity activity,final UserType loginType, String usrname, String passwd,LoginCallBack callback){
		// An instance is needed only because the per-type helpers are instance methods; it holds
		// no state.
		BussinessCallsUtils utils = new BussinessCallsUtils();
		switch(loginType){
		case NORMAL_TYPE:{
			utils.normalLogin(activity,usrname,passwd,callback);
			break;
		}
		case ANYNOMOUS_TYPE:{
			utils.thirdPartLogin(activity,loginType,callback);
			break;
		}
		case FACEBOOK_TYPE:{
			utils.facebookLogin(activity,loginType,callback);
			break;
		}
		// Any other UserType sends no request, and the callback is never invoked.
		default:break;
		}
	}
	
	/**
	 * Replays the last saved login. It reads back the user type, username and password stored in
	 * SharedPreferences and sends them through the same LoginInteractiveProcess path.
	 * AutoLoginDataCallBack, not LoginCallBack, handles the reply.
	 */
	public static void doAutoLoginAction(Activity mActivity){
		AutoLoginDataCallBack callback = new AutoLoginDataCallBack(mActivity); 
		
		LoginInteractiveProcess ujoyLogin = new LoginInteractiveProcess(mActivity);
		UserType curType = SharedPreferencesHelper.getInstance().getUserType(mActivity, "usertype");
		String _Username = SharedPreferencesHelper.getInstance().getRememberUserData(mActivity,"username");
	 	String _Password = SharedPreferencesHelper.getInstance().getRememberPwdData(mActivity, "password");
	 	DataBundle _DataBundle = new DataBundle("username",_Username,"password",_Password);
		
		ujoyLogin.loginAction(_DataBundle,curType, callback);
	}
	

	/**＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
	*进入服务器
	＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝*/
	public static void doSendSelectSever(Activity activity,final int code){
		// The server code is saved to preferences before the request is sent, so it stays stored
		// even if the request later fails.
		String serverCode=String.valueOf(code);
		ApplicationPrefUtils.setServerCode(activity, serverCode);
		String time = CommonUtil.getTime();
		String loginName=UserInformation.getInstance().getLOGIN_ACCOUNT();
		// The signature joins the login account, server code and time in that order. For example,
		// account "u1", server 7 and time T give "u17T" before hashing.
		String _Sign=loginName + serverCode + time;
		String encryptionSign = CommonUtil.getMd5Str(_Sign);
		StatisticsData mStatisticsData= new StatisticsData(loginName, serverCode, time, encryptionSign);
		
		EnterServerCallback callback = new EnterServerCallback(activity);
		Log.d("doSendSelectSever", "   mStatisticsData:"+mStatisticsData);
		DoRequestUtils.doRequest(activity, callback, new RequestModel(Constant.GAME_URL + "add_server",
				activity, mStatisticsData));

	}


	/**
	 * Wraps the typed credentials in a DataBundle keyed "username" and "password" for
	 * LoginInteractiveProcess.
	 */
	private void normalLogin(Activity activity,String usrname,String passwd,LoginCallBack callback) {
		LoginInteractiveProcess ujoyLogin = new LoginInteractiveProcess(activity);
		DataBundle _DataBundle = new DataBundle("username",usrname,"password",passwd);
		ujoyLogin.loginAction(_DataBundle,UserType.NORMAL_TYPE, callback);
	}

	/**
	 * Sends no credential bundle, only the anonymous login type.
	 */
	private void thirdPartLogin(Activity activity,UserType type,LoginCallBack callback) {

		LoginInteractiveProcess ujoyLogin = new LoginInteractiveProcess(activity);
		ujoyLogin.loginAction(null,UserType.ANYNOMOUS_TYPE, callback);
	}
	
	
	/**
	 * Like thirdPartLogin, sends no credential bundle, only the Facebook login type.
	 */
	private void facebookLogin(Activity activity, UserType type,
			LoginCallBack callback) {

        LoginInteractiveProcess ujoyLogin = new LoginInteractiveProcess(activity);
        ujoyLogin.loginAction(null, UserType.FACEBOOK_TYPE, callback);
	}

	
	/**
	 * 外部接口回调（GCM）
	 */
	public static void doGCMRegister(Context context,String registerid) {
		
		// Sends the push registration id tied to the current game user id. The callback is null,
		// so the reply is not handled here. LoginCallBack calls this only when GCM returns a
		// non-empty id.
		String _Time = CommonUtil.getTime();
		String _UserId = UserInformation.getInstance().getGameId();
		
		String _GameCode = UserInformation.getInstance().getGameCode();
		String _Sign = registerid + _GameCode + _UserId + _Time;
		String _EncryptionSign = CommonUtil.getMd5Str(_Sign);
		
		PushData pushData = new PushData(registerid, _UserId, _EncryptionSign, _Time);
				
		
		DoRequestUtils.doRequest(context,null, new RequestModel(Constant.GAME_URL + "add_token",
				context, pushData));
	}
	
	/**
	 * 获取第三方支付接口回调
	 */
	public static void doGetThirdPaymentStatus(Context context,String roleLevel, ThirdPaymentCallBack callback) {
		
		// Posts the user id and role level to a fixed store endpoint, not one under Constant's
		// base URLs. The signature covers the game code, user id and time, but not the role level.
		String _Time = CommonUtil.getTime();
		String _UserId = UserInformation.getInstance().getGameId();
		
		String _GameCode = UserInformation.getInstance().getGameCode();
		String _Sign = _GameCode + _UserId + _Time;
		String _EncryptionSign = CommonUtil.getMd5Str(_Sign);
		
		ThirdPaymentData pushData = new ThirdPaymentData(_UserId,roleLevel, _EncryptionSign, _Time);

		
		DoRequestUtils.doRequest(context,callback, new RequestModel("http://store.example/isMobileOpen",
				context, pushData));
	}

	
	
	/**
	 * 处理注册的动作
	 */
	public static void doRegisterAction(Context context, String username,
			String passwd, String email ,RegisterCallBack callback) {

		// Unlike change-password, the registration signature appends the app's secretKey string
		// resource after the time.
		String _Time = CommonUtil.getTime();
		String _GameCode = UserInformation.getInstance().getGameCode();
		// 加密字段：username+password+GAMECODE+time+SecretKey
		String scretKey = context.getString(R.string.secretKey);
		
		String _Sign = username + passwd + _GameCode + _Time + scretKey;
		String _EncryptionSign = CommonUtil.getMd5Str(_Sign);
		// Records the ThirdPlatform string resource in UserInformation before the request is sent,
		// whatever the request's outcome.
		UserInformation.getInstance().setThirdPlatform(context.getString(R.string.ThirdPlatform));
		
		// The email is sent in the body but is not part of the signature.
		RegisterData mLoginData = new RegisterData(username, passwd, email,_Time, _EncryptionSign);

		
		DoRequestUtils.doRequest(context,callback, new RequestModel(Constant.LOGINRELEASE_URL + "register",
				context, mLoginData));

	}

	/**
	 * 处理绑定邮箱的动作
	 */
	public static void doBindEmailAction(Context context, String email ,BindEmailCallBack callback) 
	{

		// Signs the current login account, the new email, the time and the secretKey resource; no
		// game code is included here.
		String _Time = CommonUtil.getTime();
		String scretKey = context.getString(R.string.secretKey);
		String loginName = UserInformation.getInstance().getLOGIN_ACCOUNT();
		String _Sign = loginName + email + _Time + scretKey;
		String _EncryptionSign = CommonUtil.getMd5Str(_Sign);

		BindData mBindData = new BindData(loginName,email,_Time,_EncryptionSign);
		Log.d("doBindEmailAction", "   mBindData:"+mBindData);
		DoRequestUtils.doRequest(context,callback, new RequestModel(Constant.LOGINRELEASE_URL + "bind_email",
				context, mBindData));

	}

	/**
	 * 处理忘记密码的动作
	 */
	public static void doRetrievePasswdAction(Context context,String usrname, String email,RetrievePasswdCallBack callback) {

		String _Time = CommonUtil.getTime();
		String _GameCode = UserInformation.getInstance().getGameCode();

		// 加密字段：username+email+GAMECODE+time
		String _Sign = usrname + email + _GameCode + _Time;
		String _EncryptionSign = CommonUtil.getMd5Str(_Sign);

		RetrieveData mRetrieveData = new RetrieveData(usrname, email, _Time, _EncryptionSign);

		
		DoRequestUtils.doRequest(context,callback, new RequestModel(Constant.LOGINRELEASE_URL + "findPwd.do",
				context, mRetrieveData));

	}
	
	/**
	 * 账号升级动作
	 */
	public static void doUpgradeAccountAction(Context context,String usrname, String passwd, String email, UpgradeAccountCallBack callback) {

		String _Time = CommonUtil.getTime();
		String _GameCode = UserInformation.getInstance().getGameCode();

		// 加密字段：user_account_from+user_account_to+password+email+gamecode+time+SecretKey
		String _Type = null ;
		// Only Facebook and anonymous users get a type code. For any other user type, _Type stays
		// null and is passed to UpgradeData as null.
		UserType uType = UserInformation.getInstance().getUserType();
		if (uType == UserType.FACEBOOK_TYPE) 
		{
			_Type = "1" ;
		}else if (uType == UserType.ANYNOMOUS_TYPE) 
		{
		     _Type = "41";
		}
		// The current user name is the account being upgraded; it is sent as loginAccount and also
		// leads the signature.
		String loginAccount = UserInformation.getInstance().getUserName();
		String scretKey = context.getString(R.string.secretKey);
		
		String _Sign = loginAccount + usrname + passwd + email + _GameCode + _Time + scretKey;
		String _EncryptionSign = CommonUtil.getMd5Str(_Sign);


		UpgradeData mUpgradeData = new UpgradeData( usrname, passwd, email, loginAccount, _Time, _EncryptionSign,_Type);

		
		DoRequestUtils.doRequest(context,callback, new RequestModel(Constant.LOGINRELEASE_URL + "bind",
				context, mUpgradeData));

	}

}
