// Stand-in for the Play billing helper (com.sylavik.iab.util), which no registry serves. Plain.
package com.sylavik.iab.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public SkuDetails getSkuDetails(String sku) {
		return null;
	}

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}
}
