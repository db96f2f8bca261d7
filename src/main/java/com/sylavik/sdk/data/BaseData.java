/*
 * Base request payload, stored as a map from key to value. The constructor first puts in the
 * common app, device and user fields, then merges in the call-specific pairs that subclasses build
 * with createJson. The payload is sent as a JSON string (toString), as bytes (getBytes) or as a
 * map of strings (getVolleyRequestMap). setPath and getPath keep a directory and a hashed file
 * name, which the payload itself never uses.
 */
package com.sylavik.sdk.data;

import android.text.TextUtils;

import com.sylavik.sdk.utils.CommonUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseData extends HashMap<String, Object> implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String path;
	private String fileName;
	
	/**
	 * Common fields are written first, so a key in jsonObject overrides them. AdData's
	 * "advertiser" replaces the value from UserInformation. If the JSON is malformed, the
	 * exception is caught and only the common fields stay.
	 */
	public BaseData(String jsonObject) {
		put("gameId", "1");
		put("isFirst", UserInformation.getInstance().getFirstFlag());
		put("Isdblink", UserInformation.getInstance().getDPLinkFlag());
        put(PACKAGENAME, UserInformation.getInstance().getPackageName());
        put(LANGUAGE, CommonUtil.getSystemLanguage());
        put(COUNTRY, CommonUtil.getSystemCountry());
        put(OSVERSION, CommonUtil.getOSVersion());
        put(SDKVERSION, "2.1");
        put(PACKAGEVERSION, UserInformation.getInstance().getVersionCode());
        put(PTCODE, UserInformation.getInstance().getPtcode());
        put(DEVICEPLATE, CommonUtil.getDevicePlate());

        put(ADVERTISER, UserInformation.getInstance().getAdvertiser());
        put(PUBLISHPLATFORM, UserInformation.getInstance().getPublishPlatform());
        put(CHANNELID, "googlePlay");

        put(PHONEMODEL, UserInformation.getInstance().getDeviceType());
        put(ANDROIDID, UserInformation.getInstance().getDeviceID());
        put(UEANDROIDID, UserInformation.getInstance().getUeDeviceID());
        put(GPID, UserInformation.getInstance().getGpid());
        put(IMEI, UserInformation.getInstance().getIMEI());
        put(NETTYPE, UserInformation.getInstance().getNetType());
        put(MAC, UserInformation.getInstance().getMAC());
        put(GAMECODE, UserInformation.getInstance().getGameCode());
        put(APPS,UserInformation.getInstance().getApps());

        put(THIRDPLATFORM, UserInformation.getInstance().getThirdPlatform());
        put(CUSTOMUSERID, UserInformation.getInstance().getCustomUserId());

		try {
			// A null value passed to createJson was dropped by putOpt, so that key is absent here
			// and the common value survives. For example, AdData with a null advertiser keeps
			// UserInformation's advertiser.
			JSONObject json = new JSONObject(jsonObject);
			JSONArray array = json.names();
			int size = array.length();
			for(int i=0;i<size;i++) {
				String key = array.get(i).toString();
				put(key, json.opt(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public void setPath(String path, String fileName) {
		this.path = path;
		this.fileName = fileName;
	}
	
	/**
	 * Takes arguments as key, value pairs, and keys are turned into text with String.valueOf. With
	 * an odd count every argument is dropped and "{}" comes back. putOpt skips null values, so
	 * ("a","1","b",null) gives {"a":"1"}.
	 */
	protected static String createJson(Object ...keyvalues) {
		int len = keyvalues.length;
		JSONObject json = new JSONObject();

		if( (len % 2) != 0 ) {
			return json.toString();
		}
		
		try {
			for (int i=0; i<len/2; i++) {
				json.putOpt(String.valueOf(keyvalues[2*i]), keyvalues[2*i+1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * org.json's put removes the key when the value is null, so entries with null values are left
	 * out of the JSON text.
	 */
	@Override
	public String toString() {
		
		if (!this.isEmpty()) {
			JSONObject Json = new JSONObject();

			for (Iterator<Entry<String, Object>> iter = entrySet().iterator(); iter.hasNext();) {
				Entry<String, Object> entry = iter.next();
				String key = entry.getKey();
				Object val = entry.getValue();

				try {
					Json.put(key, val);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return Json.toString();
		}
		return "{}";
	}
	
	public byte[] getBytes() {
		String data = this.toString();
		if (!TextUtils.isEmpty(data)) {
			// Encodes with the platform's default charset.
			return data.getBytes();
		}
		return null;
	}
	
	/**
	 * setPath must be called first; otherwise a null path is joined as the text "null".
	 */
	public String getPath() {
		return path + CommonUtil.getMd5Str(fileName);
	}
	
	/**
	 * String.valueOf turns a null value into the four-letter string "null", unlike toString, which
	 * leaves the key out.
	 */
	public Map<String, String> getVolleyRequestMap() {
		Map<String, String> datas = new HashMap<String, String>();

		for (Iterator<Entry<String, Object>> iter = entrySet().iterator(); iter.hasNext();) {
			Entry<String, Object> entry = iter.next();
			String key = entry.getKey();
			Object val = entry.getValue();
			datas.put(key, String.valueOf(val));
		}
		
		return datas;
	}
	
	/**
	 * Key names for the request body; the server reads these exact strings.
	 */
	public static final String OSVERSION = "osVersion";
	public static final String SDKVERSION = "sdkVersion";
	public static final String APPS = "apps";
	public static final String COUNTRY = "country";
	public static final String LANGUAGE = "language";
	public static final String PTCODE = "ptCode";
	public static final String GAMECODE = "gameCode";
	public static final String MAC = "mac";
	public static final String NETTYPE = "netType";
	public static final String IMEI = "imei";
	public static final String GPID = "gpid";
	public static final String UEANDROIDID = "ueAndroidId";
	public static final String ANDROIDID = "androidid";
	public static final String PHONEMODEL = "phoneModel";
	public static final String CHANNELID = "channelId";
	public static final String PUBLISHPLATFORM = "publishPlatForm";
	public static final String ADVERTISER = "advertiser";
	public static final String DEVICEPLATE = "devicePlate";
	public static final String PACKAGEVERSION = "packageVersion";
	public static final String PACKAGENAME = "packageName";
	public static final String THIRDPLATFORM = "thirdPlatForm";
	public static final String CUSTOMUSERID = "customUserId";
	
	public static final String LOGINNAME = "loginName";
	public static final String EMAIL = "email";
	public static final String TIMESTAMP = "timeStamp";
	
	public static final String LOGINID = "loginId";
	public static final String USERID = "userId";
	public static final String LOGINPWD = "loginPwd";
	public static final String SIGN = "sign";
	
	public static final String DATA = "data";

	public static final String PushToken="token";
}
