// Stand-in for the AdWords conversion tracking library, which no registry serves: it logs each report.
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsConversionReporter {

	public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable) {
		Log.i("AdWordsConversion", "conversion " + conversionId + " label " + label + " value " + value + " repeatable " + isRepeatable);
	}
}
