/*
 * A WebView with JavaScript, DOM storage, built-in zoom and multiple windows turned on, paired
 * with a ProgressDialog that follows page loading. The dialog is created before init, because init
 * shows it and the chrome client reuses it. Link navigations load inside this same view, and the
 * back key steps through its history while there is any.
 */
package com.sylavik.sdk.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PBDWebView extends WebView {
	private ProgressDialog mDialog;
	
	/**
	 * 初始化对象
	 * @param context
	 */
	private void initDialog(Context context){
		mDialog = new ProgressDialog(context);
	}

	public PBDWebView(Context context) {
		super(context);
		initDialog(context);
		init(context);
	}

	public PBDWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDialog(context);
		init(context);
	}

	private void init(Context context) {
		initSetting();
		// Shown at construction, before any URL is loaded; it closes when progress reaches 100, or
		// when the view leaves its window.
		mDialog.show();
		WebChromeClient wcc = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress 100 closes the dialog; any lower value reopens it if hidden, so a later
				// page load after completion brings it back.
				if(newProgress == 100){
					mDialog.dismiss();
				}
				else
				{
					if(!mDialog.isShowing())
					{
						mDialog.show();
					}
				}
				super.onProgressChanged(view, newProgress);
			}
		};
		setWebChromeClient(wcc);
        WebViewClient wvc = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every navigation inside this view
				// instead of passing it to another handler.
				loadUrl(url);
				return true;
			};
		};
        setWebViewClient(wvc);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Dismissed when the view leaves its window, so the dialog is not left showing over the
		// activity.
		mDialog.dismiss();
		super.onDetachedFromWindow();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initSetting() {
		WebSettings settings = getSettings();

		settings.setBuiltInZoomControls(true);
		settings.setSupportMultipleWindows(true);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
		settings.setLoadWithOverviewMode(true);
		setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
		setVerticalScrollbarOverlay(true);
		
		setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Only the key-down of back is consumed, and only while history exists; returning
				// false otherwise lets the key reach the host, for example to close the screen.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
						goBack();
						return true;
					}
				}
				return false;
			}
		});
	}

}
