/*
 * Sorts an inbound intent into a deep-link type on the UserInformation singleton. An App Links
 * target URL sets type 1. Otherwise, a data URI containing "google" sets 2, or one containing
 * "line" sets 3. The checks run in that order, so the first match wins. An intent that matches
 * none leaves the type unchanged.
 */
package com.mimetra.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import bolts.AppLinks;

import com.sylavik.sdk.data.UserInformation;

public class IntentRequest {
	
	private Context mContext = null;
	
	
	public IntentRequest(Context aContext) {
		mContext = aContext;
	}
	
	public void handleInboundIntent(Intent intent) {
		
		Uri url = AppLinks.getTargetUrlFromInboundIntent(mContext, intent);
		if (url != null) {
			UserInformation.getInstance().setDeeplinkType(1);
			return;
		}
		
		if (isGoogleDeepLink(intent)) {
			UserInformation.getInstance().setDeeplinkType(2);
			return;
		} else if (isLineDeepLink(intent)) {
			UserInformation.getInstance().setDeeplinkType(3);
			return;
		}
		
	}
	
    private boolean isGoogleDeepLink(Intent intent) {
        Uri uri = intent.getData();
        // A case-sensitive substring match anywhere in the full URI string, so a URI containing
        // both words is typed 2.
        if (uri != null && uri.toString().contains("google")) {
            return true;
        }
        return false;
    }
    
    private boolean isLineDeepLink(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null && uri.toString().contains("line")) {
            return true;
        }
        return false;
    }
	
}
