package com.sylavik.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * preference,数据不需要加密工具类代码
 * 
 */
public class ApplicationPrefUtils {
	/**
	 * Tag for LogUtils calls; nothing in this class logs with it.
	 */
	private static final String TAG = LogUtils.makeLogTag(ApplicationPrefUtils.class);

	private static final String PREFIX_DEVICE_TYPE = "DEVICE_TYPE";

	private static final String PREFIX_GOOGLE_ID = "ADID";

	// 未加密的Android Id
	private static final String PREFIX_UNENCRYPTION_ANDROIDID = "UEANDROIDID";

	private static final String PREFIX_ANDROIDID = "ANDROIDID";

	private static final String PREFIX_IMEI = "IMEI";

	private static final String PREFIX_FIRSTSTART = "FIRST_START";

	private static final String PREFIX_FIRSTSTART_TIME = "FIRST_START_TIME";
	
	//1day 留存标识
	private static final String PREFIX_RETENTION_1 = "RATE1DAY_FLAG";
	
	//3day 留存标识
	private static final String PREFIX_RETENTION_3 = "RATE3DAY_FLAG";
	/**服务器标识**/
	private static final String PREFIX_SERVERCODE = "SERVER_CODE";

	/**
	 * Every value here lives in the app's default preferences file, not in Constant.SETTINGS_FILE,
	 * so keys must not clash with other default-preference users.
	 */
	private static SharedPreferences getSharedPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Builds prefix followed by account name, e.g. prefix "IMEI" and account "bob" give "IMEIbob";
	 * a null prefix becomes the text "null".
	 */
	private static String makeAccountSpecificPrefKey(String accountName,
			String prefix) {
		return prefix + accountName;
	}

	/**
	 * 将当前设备型号存储到preference
	 * 
	 * @param mContext
	 * @param device
	 */
	public static void setDeviceType(Context mContext, String device) {
		SharedPreferences sp = getSharedPreferences(mContext);
		// commit() writes synchronously and blocks the calling thread until the file is saved; a
		// getter called right after always sees the new value.
		sp.edit().putString(PREFIX_DEVICE_TYPE, device).commit();
	}

	/**
	 * 获取存储的当前设备的型号
	 * 
	 * @param mContext
	 */
	public static String getDeviceType(Context mContext) {
		// Returns null until setDeviceType has stored a value.
		return getSharedPreferences(mContext).getString(PREFIX_DEVICE_TYPE,
				null);
	}

	/**
	 * 
	 * 存储google广告id
	 * 
	 * @param mContext
	 * @param gpid
	 */
	public static void setGoogleAdveriseId(Context mContext, String gpid) {
		SharedPreferences sp = getSharedPreferences(mContext);
		sp.edit().putString(PREFIX_GOOGLE_ID, gpid).commit();
	}

	/**
	 * 读取google广告id
	 * 
	 * @param mContext
	 */
	public static String getGoogleAdveriseId(Context mContext) {
		return getSharedPreferences(mContext).getString(PREFIX_GOOGLE_ID, null);
	}

	/**
	 * 
	 * 存储未加密的Android Id
	 * 
	 * @param mContext
	 * @param ueAndroidId
	 */
	public static void setUEAndroidId(Context mContext, String ueAndroidId) {
		SharedPreferences sp = getSharedPreferences(mContext);
		// Stored under a separate key from setAndroidId, so the two values never overwrite each
		// other.
		sp.edit().putString(PREFIX_UNENCRYPTION_ANDROIDID, ueAndroidId).commit();
	}

	/**
	 * 读取未加密的Android Id
	 * 
	 * @param mContext
	 */
	public static String getUEAndroidId(Context mContext) {
		return getSharedPreferences(mContext).getString(PREFIX_UNENCRYPTION_ANDROIDID,
				null);
	}
	/**
	 * 
	 * 存储Android Id
	 * 
	 * @param mContext
	 * @param AndroidId
	 */
	public static void setAndroidId(Context mContext, String AndroidId) {
		SharedPreferences sp = getSharedPreferences(mContext);
		sp.edit().putString(PREFIX_ANDROIDID, AndroidId).commit();
	}

	/**
	 * 读取Android Id
	 * 
	 * @param mContext
	 */
	public static String getAndroidId(Context mContext) {
		return getSharedPreferences(mContext).getString(PREFIX_ANDROIDID,
				null);
	}

	/**
	 * 
	 * 存储IMEI
	 * 
	 * @param mContext
	 * @param IMEI
	 */
	public static void setDeviceIMEI(Context mContext, String IMEI) {
		SharedPreferences sp = getSharedPreferences(mContext);
		sp.edit().putString(PREFIX_IMEI, IMEI).commit();
	}

	/**
	 * 读取IMEI
	 * 
	 * @param mContext
	 */
	public static String getDeviceIMEI(Context mContext) {
		return getSharedPreferences(mContext).getString(PREFIX_IMEI,
				null);
	}
	
	/**
	 * 
	 * 存储当前是否为首次启动
	 * 
	 * @param mContext
	 * @param flag
	 */
	public static void setFirstStartFlag(Context mContext, boolean flag) {
		SharedPreferences sp = getSharedPreferences(mContext);
		// An unset flag reads back as false, so a fresh install cannot be told apart from a stored
		// false.
		sp.edit().putBoolean(PREFIX_FIRSTSTART, flag).commit();
	}

	/**
	 * 读取存储的当前是否为首次启动的标志
	 * 
	 * @param mContext
	 */
	public static boolean getFirstStartFlag(Context mContext) {
		return getSharedPreferences(mContext).getBoolean(PREFIX_FIRSTSTART,false);
	}
	
	/**
	 * 
	 * 存储首次启动时间
	 * 
	 * @param mContext
	 * @param firstRuntime
	 */
	public static void setFirstStartTime(Context mContext, String firstRuntime) {
		SharedPreferences sp = getSharedPreferences(mContext);
		// Kept as a string; the getter returns it unparsed and null before the first write.
		sp.edit().putString(PREFIX_FIRSTSTART_TIME, firstRuntime).commit();
	}

	/**
	 * 读取首次启动日期
	 * 
	 * @param mContext
	 */
	public static String getFirstStartTime(Context mContext) {
		return getSharedPreferences(mContext).getString(PREFIX_FIRSTSTART_TIME,
				null);
	}
	
	/**
	 * 
	 * 存储1day留存发送标识位
	 * @param mContext
	 * @param sendFlag 是否已经发送标识位 
	 */
	public static void setRATE1DAY_FLAG(Context mContext, boolean sendFlag) {
		SharedPreferences sp = getSharedPreferences(mContext);
		// Defaults to false, so a missing key reads as not yet sent.
		sp.edit().putBoolean(PREFIX_RETENTION_1, sendFlag).commit();
	}

	/**
	 * 获取1Day留存发送标识位
	 * 
	 * @param mContext
	 */
	public static boolean getRATE1DAY_FLAG(Context mContext) {
		return getSharedPreferences(mContext).getBoolean(PREFIX_RETENTION_1,false);
	}
	
	/**
	 * 
	 * 存储3day留存发送标识位
	 * @param mContext
	 * @param sendFlag 是否已经发送标识位 
	 */
	public static void setRATE3DAY_FLAG(Context mContext, boolean sendFlag) {
		SharedPreferences sp = getSharedPreferences(mContext);
		sp.edit().putBoolean(PREFIX_RETENTION_3, sendFlag).commit();
	}

	/**
	 * 获取3Day留存发送标识位
	 * 
	 * @param mContext
	 */
	public static boolean getRATE3DAY_FLAG(Context mContext) {
		return getSharedPreferences(mContext).getBoolean(PREFIX_RETENTION_3,false);
	}
	
	/**
	 * 
	 * 存储服务器标识
	 * 
	 * @param mContext
	 * @param serverCode
	 */
	public static void setServerCode(Context mContext, String serverCode) {
		SharedPreferences sp = getSharedPreferences(mContext);
		sp.edit().putString(PREFIX_SERVERCODE, serverCode).commit();
	}

	/**
	 * 获取服务器标识
	 * 
	 * @param mContext
	 */
	public static String getServerCode(Context mContext) {
		// Separate from the server code kept by SharedPreferencesHelper, which FBUtil reads
		// instead.
		return getSharedPreferences(mContext).getString(PREFIX_SERVERCODE,null);
	}
}
