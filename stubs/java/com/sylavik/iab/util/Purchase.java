// Stand-in for the Play billing helper (com.sylavik.iab.util), which no registry serves. Plain.
package com.sylavik.iab.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String mSku;
	private final String mDeveloperPayload;
	private final String mOriginalJson;
	private final String mSignature;

	Purchase(String packageName, String sku, String developerPayload, String orderId, long purchaseTime) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
		JSONObject json = new JSONObject();
		try {
			json.put("orderId", orderId).put("packageName", packageName).put("productId", sku)
					.put("purchaseTime", purchaseTime).put("purchaseState", 0)
					.put("developerPayload", developerPayload).put("purchaseToken", "token." + orderId);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		mOriginalJson = json.toString();
		// This is only the hex hash code of the JSON text, whereas Google Play supplies a Base64
		// RSA signature of that JSON.
		mSignature = Integer.toHexString(mOriginalJson.hashCode());
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}

	@Override
	public String toString() {
		return "PurchaseInfo:" + mOriginalJson;
	}
}
