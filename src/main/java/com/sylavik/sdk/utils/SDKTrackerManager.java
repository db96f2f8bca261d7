/*
 * Reports an install once to the address built from Constant.AD_URL and Constant.REFERRER_URL.
 * onCreate does nothing if the first-start flag is already saved. Otherwise it sends a timestamp
 * and signature through DoRequestUtils. Only a reply with code 1 saves the flag and the time, so a
 * report that fails is sent again on the next onCreate. The other lifecycle methods do nothing.
 */
package com.sylavik.sdk.utils;

import android.app.Activity;
import android.content.Intent;

import com.sylavik.sdk.R;
import com.sylavik.sdk.data.OriginAdData;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.RequestModel;

import org.json.JSONObject;

/**
 * 安装统计：首次启动时向广告服务器上报一次安装
 */
public class SDKTrackerManager {

	private static final String TAG = LogUtils.makeLogTag(SDKTrackerManager.class);

	private Activity mActivity;

	public SDKTrackerManager(Activity activity) {
		mActivity = activity;
	}

	public void onCreate(Intent intent) {
		if (ApplicationPrefUtils.getFirstStartFlag(mActivity)) {
			return;
		}
		// Final so the callback saves the same time value that was signed.
		final String time = CommonUtil.getTime();
		// MD5 of the game code, the time and the secretKey string resource, joined in that order;
		// changing the order changes the hash.
		String sign = CommonUtil.getMd5Str(UserInformation.getInstance().getGameCode() + time + mActivity.getString(R.string.secretKey));
		NetUtil.DataCallback<JSONObject> callback = new NetUtil.DataCallback<JSONObject>() {
			@Override
			public void callbackSuccess(JSONObject result) {
				if (result.optInt("code") == 1) {
					ApplicationPrefUtils.setFirstStartFlag(mActivity, true);
					ApplicationPrefUtils.setFirstStartTime(mActivity, time);
				}
			}

			@Override
			public void callbackError(String error) {
				LogUtils.LOGI(TAG, "install report failed: " + error);
			}
		};
		DoRequestUtils.doRequest(mActivity, callback,
				new RequestModel(Constant.AD_URL + Constant.REFERRER_URL, mActivity, new OriginAdData(time, sign)));
	}

	public void onStart() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
