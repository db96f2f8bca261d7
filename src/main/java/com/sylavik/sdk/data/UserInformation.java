/*
 * Process-wide singleton with two groups of state. The first is device and app identifiers,
 * gathered by initCellPhoneInfo. The second is the signed-in user's profile, filled from a server
 * JSON object by updateUserProfile and cleared by initUserInformation. Until initCellPhoneInfo has
 * run, the device getters return null, and so does getGpid, because it needs the stored context.
 * Several device values are also written through ApplicationPrefUtils as they are read. Only
 * getInstance is synchronized; the fields themselves are plain.
 */
package com.sylavik.sdk.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.sylavik.sdk.R;
import com.sylavik.sdk.utils.ApplicationPrefUtils;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.DeviceUUIDFactory;
import com.sylavik.sdk.utils.MacAddressUtil;
import com.sylavik.sdk.utils.NetUtil;

import org.json.JSONObject;

/**
 * 单例：设备与应用信息，以及当前登录用户的资料
 */
public class UserInformation {

	/** 服务器返回的用户资料字段 */
	public static final String PROFILE_USERID = "userId";
	public static final String PROFILE_LOGINNAME = "loginName";
	public static final String PROFILE_USERNAME = "userName";
	public static final String PROFILE_EMAIL = "email";
	public static final String PROFILE_TIMESTAMP = "timeStamp";
	public static final String PROFILE_ISBIND = "isBind";

	/**
	 * Created lazily by getInstance and never replaced, so its state lasts for the whole process.
	 */
	private static UserInformation mInstance = null;

	// 设备与应用信息
	private String packageName;
	private String versionCode;
	private String ptcode;
	private String gameCode;
	private String advertiser;
	private String publishPlatform;
	private String deviceType;
	private String deviceID;
	private String ueDeviceID;
	private String IMEI;
	private String MAC;
	private String netType;
	private String customUserId;
	private String apps;
	private Context mContext;

	// 用户信息
	private boolean loginStatus;
	private UserType userType = UserType.NORMAL_TYPE;
	private boolean bind;
	private String gameId;
	private String userName;
	private String LOGIN_ACCOUNT;
	private String userEmail;
	private String timeStamp;
	private String fbuserId;
	private String fbuserName;
	private String thirdPlatform;
	private int deeplinkType;
	/**
	 * Defaults to 1; only setFirstRunFlag changes it, and getFirstFlag reads it back.
	 */
	private int firstRunFlag = 1;

	/**
	 * Synchronized so that two threads racing on first use cannot create two instances.
	 */
	public static synchronized UserInformation getInstance() {
		if (mInstance == null) {
			mInstance = new UserInformation();
		}
		return mInstance;
	}

	/**
	 * 收集设备和应用信息
	 */
	public void initCellPhoneInfo(Context context) {
		// Stored as the application context, so the singleton does not keep the caller, which may
		// be an Activity; getGpid needs this context later.
		mContext = context.getApplicationContext();
		packageName = context.getPackageName();
		try {
			// Flag 0 asks for no extra package details; only versionCode is read from the result.
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			versionCode = String.valueOf(info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package manager cannot find this app's own package, versionCode becomes an
			// empty string rather than null.
			versionCode = "";
		}
		// These four values come from the SDK's string resources, so they are fixed for each
		// build; apps is simply a copy of the game code.
		ptcode = context.getString(R.string.PTCODE);
		gameCode = context.getString(R.string.GameCode);
		advertiser = context.getString(R.string.ADVERTISER);
		publishPlatform = context.getString(R.string.PUBLISHPLATFORM);
		apps = gameCode;

		deviceType = Build.MODEL;
		// Each device value is also saved through ApplicationPrefUtils right after it is read, in
		// addition to being kept in this object.
		ApplicationPrefUtils.setDeviceType(context, deviceType);
		ueDeviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		ApplicationPrefUtils.setUEAndroidId(context, ueDeviceID);
		// deviceID is the 32-character lowercase MD5 hex of the Android ID. String.valueOf turns a
		// null ID into the text "null", so getMd5Str is never passed null.
		deviceID = CommonUtil.getMd5Str(String.valueOf(ueDeviceID));
		ApplicationPrefUtils.setAndroidId(context, deviceID);
		// getDeviceId throws SecurityException when the phone-state permission is missing. That
		// case and a null result both give an empty IMEI, so IMEI is never null after this block.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			IMEI = tm == null || tm.getDeviceId() == null ? "" : tm.getDeviceId();
		} catch (SecurityException e) {
			IMEI = "";
		}
		ApplicationPrefUtils.setDeviceIMEI(context, IMEI);
		// MAC may be null, because MacAddressUtil returns null when no Wi-Fi connection info is
		// available.
		MAC = MacAddressUtil.getMacAddress(context);
		// A snapshot taken at this call ("wifi", "mobile", or "" when disconnected); nothing here
		// refreshes it later.
		netType = NetUtil.getNetWorkType(context);
		// customUserId is the string form of the UUID that DeviceUUIDFactory produces for this
		// context.
		customUserId = new DeviceUUIDFactory(context).getDeviceUUID().toString();
	}

	/**
	 * 清空当前用户
	 */
	public void initUserInformation() {
		// Clears only the profile fields. Device data, thirdPlatform, deeplinkType and
		// firstRunFlag keep their values.
		loginStatus = false;
		userType = UserType.NORMAL_TYPE;
		bind = false;
		gameId = null;
		userName = null;
		LOGIN_ACCOUNT = null;
		userEmail = null;
		timeStamp = null;
		fbuserId = null;
		fbuserName = null;
	}

	/**
	 * 读取服务器返回的用户资料
	 */
	public void updateUserProfile(JSONObject profile) {
		// optString returns "" for a missing key, so each profile string is non-null after this
		// call even when the server omits it.
		gameId = profile.optString(PROFILE_USERID);
		LOGIN_ACCOUNT = profile.optString(PROFILE_LOGINNAME);
		// userName falls back to the login name only when the key is absent. For example,
		// {"loginName":"abc"} gives userName "abc", while {"userName":""} keeps the empty string.
		userName = profile.optString(PROFILE_USERNAME, LOGIN_ACCOUNT);
		userEmail = profile.optString(PROFILE_EMAIL);
		timeStamp = profile.optString(PROFILE_TIMESTAMP);
		// The account counts as bound only when isBind reads as 1; a missing or non-numeric value
		// gives optInt's default of 0, meaning unbound.
		bind = profile.optInt(PROFILE_ISBIND) == 1;
	}

	public boolean getLoginStatus() {
		return loginStatus;
	}

	/**
	 * updateUserProfile does not touch loginStatus, so callers set it separately.
	 */
	public void setLoginStatus(boolean loginStatus) {
		this.loginStatus = loginStatus;
	}

	public UserType getUserType() {
		return userType;
	}

	public void setUserType(UserType userType) {
		this.userType = userType;
	}

	public boolean isBind() {
		return bind;
	}

	public String getGameId() {
		return gameId;
	}

	public String getGameCode() {
		return gameCode;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getUserName() {
		return userName;
	}

	public String getLOGIN_ACCOUNT() {
		return LOGIN_ACCOUNT;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getFbuserId() {
		return fbuserId;
	}

	public void setFbuserId(String fbuserId) {
		this.fbuserId = fbuserId;
	}

	public String getFbuserName() {
		return fbuserName;
	}

	public void setFbuserName(String fbuserName) {
		this.fbuserName = fbuserName;
	}

	public String getThirdPlatform() {
		return thirdPlatform;
	}

	public void setThirdPlatform(String thirdPlatform) {
		this.thirdPlatform = thirdPlatform;
	}

	public void setDeeplinkType(int deeplinkType) {
		this.deeplinkType = deeplinkType;
	}

	/**
	 * Returns the value stored by setDeeplinkType, which is 0 until it is set.
	 */
	public int getDPLinkFlag() {
		return deeplinkType;
	}

	public void setFirstRunFlag(int firstRunFlag) {
		this.firstRunFlag = firstRunFlag;
	}

	/**
	 * Returns firstRunFlag, which is 1 until setFirstRunFlag is called.
	 */
	public int getFirstFlag() {
		return firstRunFlag;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getPtcode() {
		return ptcode;
	}

	public String getAdvertiser() {
		return advertiser;
	}

	public String getPublishPlatform() {
		return publishPlatform;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public String getUeDeviceID() {
		return ueDeviceID;
	}

	/**
	 * Read from preferences on every call rather than cached.
	 */
	public String getGpid() {
		return mContext == null ? null : ApplicationPrefUtils.getGoogleAdveriseId(mContext);
	}

	public String getIMEI() {
		return IMEI;
	}

	public String getNetType() {
		return netType;
	}

	public String getMAC() {
		return MAC;
	}

	public String getApps() {
		return apps;
	}

	public String getCustomUserId() {
		return customUserId;
	}
}
