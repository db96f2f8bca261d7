/*
 * Fragment that inflates a layout holding a PBDWebView, sets it up for script-heavy pages, and
 * loads one fixed fan page. Navigation stays inside the view; load errors and finished pages are
 * only logged.
 */
package com.sylavik.sdk.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylavik.sdk.R;

public class FansFragment extends Fragment {
	private PBDWebView pwvFans;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ujoy_fragment_fans, container,
				false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		pwvFans = (PBDWebView) view.findViewById(R.id.pwvFans);
		// The settings and the client are applied before loadUrl, so the first page already uses
		// them.
		setupBrowser();
		pwvFans.loadUrl("https://www.facebook.com/examplegame");
	}

	private void setupBrowser() {
		final WebSettings settings = pwvFans.getSettings();
		// Scripts, DOM storage and the web database are on and geolocation is off; scripts may
		// also open new windows.
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setGeolocationEnabled(false);
		settings.setSupportMultipleWindows(true);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		pwvFans.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded inside this same WebView, once, rather than handed to an
				// outside browser.
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Nothing is retried and no error page is shown; only the failing URL is logged.
				Log.v("Log", "Error: " + failingUrl);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				Log.v("Log", "Finished: " + url);
			}
		});
	}

}
