/*
 * Records whether third-party payment is enabled, using the server reply. callbackSuccess copies
 * the result field into a map under currentStatus and calls success directly, without a dialog.
 * success then writes a boolean to the UpgradeAppBillingCache preferences under
 * thirdPartPaymentStatus.
 */
package com.sylavik.sdk.business;

import android.content.Context;
import android.content.SharedPreferences;

import com.sylavik.sdk.utils.NetUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ThirdPaymentCallBack extends BaseCallBack implements
		NetUtil.DataCallback<JSONObject> {

	public static String thirdpaymentkey = "currentStatus";

	public static String THIRDPARTPAYMENTKEY = "thirdPartPaymentStatus";

	Context mContext;

	public ThirdPaymentCallBack(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public void callbackSuccess(JSONObject json) {

		// A null reply writes nothing, so the flag stored earlier stays as it was.
		if (json != null) {
			String result = json.optString("result");
			Map<String, String> params = new HashMap<String, String>();
			params.put(thirdpaymentkey, result);
			success(params);
		}
	}

	@Override
	public void callbackError(String error) {
		// A network error also leaves the stored flag as it was.
		System.out.println("-----error-----error---");
	}

	@Override
	void failed() {
	}

	@Override
	void success(Map<String, String> params) {

		SharedPreferences sp = mContext.getSharedPreferences(
				"UpgradeAppBillingCache", 0);
		SharedPreferences.Editor editor = sp.edit();
		String status = params.get(thirdpaymentkey);
		// Only the exact string "1" enables the flag; any other value, including the empty string
		// optString gives for a missing key, stores false.
		if ("1".equals(status)) {
			editor.putBoolean(THIRDPARTPAYMENTKEY, true);
		} else {
			editor.putBoolean(THIRDPARTPAYMENTKEY, false);
		}

		// commit writes synchronously, so the flag is saved before success returns.
		editor.commit();

	}

}
