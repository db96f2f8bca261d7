/*
 * Singleton wrapper over the private preference file Constant.SETTINGS_FILE. It stores the role
 * id, server code, login options, remembered account data, user type and per-level award flags.
 * Every setter saves with commit, which writes before returning. Several getters take their key as
 * a parameter while the matching setter uses a fixed Constant key, so callers must pass that same
 * key to read the value back.
 */
package com.sylavik.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylavik.sdk.data.UserType;

/**
 * SDK设置，存于Constant.SETTINGS_FILE
 */
public class SharedPreferencesHelper {

	private static final String ROLE_ID = "role_id";
	private static final String SERVER_CODE = "server_code";
	private static final String[] AWARD_LEVELS = { Constant.AWARDLEVEL_ONE, Constant.AWARDLEVEL_TWO, Constant.AWARDLEVEL_THREE,
			Constant.AWARDLEVEL_FOUR, Constant.AWARDLEVEL_FIVE };

	private static SharedPreferencesHelper mInstance;

	public static synchronized SharedPreferencesHelper getInstance() {
		if (mInstance == null) {
			mInstance = new SharedPreferencesHelper();
		}
		return mInstance;
	}

	/**
	 * Looked up on each call; the platform returns the same SharedPreferences object for the same
	 * file name.
	 */
	private SharedPreferences sp(Context context) {
		return context.getSharedPreferences(Constant.SETTINGS_FILE, Context.MODE_PRIVATE);
	}

	public void setRoleId(Context context, String roleId) {
		sp(context).edit().putString(ROLE_ID, roleId).commit();
	}

	public String getRoleId(Context context) {
		return sp(context).getString(ROLE_ID, "");
	}

	public void setServerCode(Context context, String serverCode) {
		sp(context).edit().putString(SERVER_CODE, serverCode).commit();
	}

	public String getServerCode(Context context) {
		return sp(context).getString(SERVER_CODE, "");
	}

	public void setAutoLoginFlag(Context context, boolean flag) {
		sp(context).edit().putBoolean(Constant.AUTOLOGINFLAG, flag).commit();
	}

	public boolean getAutoLoginFlag(Context context, String key) {
		return sp(context).getBoolean(key, false);
	}

	public void setUserType(Context context, String userType) {
		sp(context).edit().putString(Constant.USERTYPE, userType).commit();
	}

	public UserType getUserType(Context context, String key) {
		// Stores the type by name. With nothing stored this gives NORMAL_TYPE; a stored string
		// that matches no constant makes valueOf throw IllegalArgumentException.
		return UserType.valueOf(sp(context).getString(key, UserType.NORMAL_TYPE.name()));
	}

	public void setRememberUserData(Context context, String username) {
		sp(context).edit().putString(Constant.USERNAME, username).commit();
	}

	public String getRememberUserData(Context context, String key) {
		return sp(context).getString(key, "");
	}

	public void setRememberPwdData(Context context, String password) {
		sp(context).edit().putString(Constant.PASSWORD, password).commit();
	}

	public String getRememberPwdData(Context context, String key) {
		return sp(context).getString(key, "");
	}

	/**
	 * @return 保存后的值
	 */
	public boolean setRememberAccount(Context context, boolean remember) {
		sp(context).edit().putBoolean(Constant.REMEMBER_ACCOUNT, remember).commit();
		return getRememberAccount(context);
	}

	public boolean getRememberAccount(Context context) {
		return sp(context).getBoolean(Constant.REMEMBER_ACCOUNT, false);
	}

	/**
	 * 记录该等级（1-5）的奖励已领取
	 */
	public void setAwardLevel(Context context, int level) {
		// level is mapped to AWARD_LEVELS[level - 1]; for example, level 3 uses
		// Constant.AWARDLEVEL_THREE, and 0 or 6 throws ArrayIndexOutOfBoundsException.
		sp(context).edit().putBoolean(AWARD_LEVELS[level - 1], true).commit();
	}

	public boolean getAwardLevel(Context context, int level) {
		// Reads with a default of false, so a level never recorded counts as not claimed.
		return sp(context).getBoolean(AWARD_LEVELS[level - 1], false);
	}
}
