// Stand-in for the Facebook SDK's app event logger, which no registry serves: it logs each event.
package com.facebook;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String eventName, double valueToSum, Bundle parameters) {
		Log.i("AppEventsLogger", "event " + eventName + " value " + valueToSum + " " + parameters);
	}
}
