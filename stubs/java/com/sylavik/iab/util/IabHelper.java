// Stand-in for the Play billing helper (com.sylavik.iab.util) and Google Play's store, which no
// registry serves. Setup succeeds and the inventory holds only what was bought here and not yet
// consumed. A purchase answers unpaid (a failed IabResult) unless a test's own call
// setStoreCharges(true) has set the store to pay; a paid purchase carries the payload it was given.
package com.sylavik.iab.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private static boolean storeCharges = false;
	private static final Map<String, Purchase> owned = new LinkedHashMap<String, Purchase>();
	private static int orderCount = 0;

	private final Context mContext;
	private boolean mDebugLog;

	/** For a test only: whether the stand-in store takes payment (it does not by default). */
	public static synchronized void setStoreCharges(boolean charges) {
		storeCharges = charges;
		if (!charges) {
			owned.clear();
		}
	}

	/**
	 * The public key is ignored, and no purchase signature is checked anywhere in this stub.
	 */
	public IabHelper(Context context, String base64PublicKey) {
		mContext = context.getApplicationContext();
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	private void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	private void log(String message) {
		if (mDebugLog) {
			Log.d("IabHelper", message);
		}
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		post(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	/**
	 * querySkuDetails and moreSkus are ignored, so getSkuDetails on the returned inventory always
	 * gives null.
	 */
	public void queryInventoryAsync(boolean querySkuDetails, final List<String> moreSkus, final QueryInventoryFinishedListener listener) {
		final Inventory inventory = new Inventory();
		synchronized (IabHelper.class) {
			inventory.mPurchaseMap.putAll(owned);
		}
		post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
			}
		});
	}

	/**
	 * No purchase screen is shown, and requestCode is ignored: the listener is answered at once,
	 * as USER_CANCELED unless setStoreCharges(true) was called. By contrast, Play's helper answers
	 * only after handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, final String sku, int requestCode, final OnIabPurchaseFinishedListener listener,
			String extraData) {
		final IabResult result;
		Purchase purchase = null;
		synchronized (IabHelper.class) {
			if (!storeCharges) {
				result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Payment not taken by the stand-in store.");
			} else {
				orderCount++;
				purchase = new Purchase(mContext.getPackageName(), sku, extraData, "GPA.standin." + orderCount, System.currentTimeMillis());
				owned.put(sku, purchase);
				result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
			}
		}
		log("purchase " + sku + ": " + result);
		final Purchase info = purchase;
		post(new Runnable() {
			public void run() {
				listener.onIabPurchaseFinished(result, info);
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		final IabResult result;
		synchronized (IabHelper.class) {
			result = owned.remove(purchase.getSku()) != null ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku "
					+ purchase.getSku()) : new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku());
		}
		post(new Runnable() {
			public void run() {
				listener.onConsumeFinished(purchase, result);
			}
		});
	}

	public void flagEndAsync() {
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
