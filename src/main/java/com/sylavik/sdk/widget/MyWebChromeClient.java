/*
 * Chrome client for one parent WebView. It mirrors page progress in a progress bar, hidden once
 * progress reaches 100. When a page asks for a new window, it builds a child WebView in the child
 * layout and hands it back to the platform. At most one child exists at a time; closeChild
 * destroys it, hides the layout and returns focus to the parent.
 */
package com.sylavik.sdk.widget;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * 显示加载进度；要求新窗口的页面在子布局中打开，closeChild关闭它
 */
public class MyWebChromeClient extends WebChromeClient {

	private WebView mWebView;
	private Activity mActivity;
	private RelativeLayout mChildLayout;
	private ProgressBar mProgressBar;
	private WebView mChildView;

	public MyWebChromeClient(WebView webView, Activity activity, RelativeLayout childLayout, RelativeLayout browserLayout,
			ProgressBar progressBar) {
		mWebView = webView;
		mActivity = activity;
		mChildLayout = childLayout;
		mProgressBar = progressBar;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		mProgressBar.setProgress(newProgress);
		mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		// Any earlier child is closed first, so a second new window replaces the first one.
		closeChild();
		mChildView = new WebView(mActivity);
		mChildView.getSettings().setJavaScriptEnabled(true);
		mChildView.setWebViewClient(new WebViewClient());
		// The child shares this client, so its progress and its own new-window or close requests
		// go through these same methods.
		mChildView.setWebChromeClient(this);
		mChildLayout.addView(mChildView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mChildLayout.setVisibility(View.VISIBLE);
		mChildLayout.bringToFront();
		// The WebViewTransport in resultMsg must receive the new view before sendToTarget, and
		// returning true tells the WebView that a window was created.
		WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
		transport.setWebView(mChildView);
		resultMsg.sendToTarget();
		return true;
	}

	@Override
	public void onCloseWindow(WebView window) {
		closeChild();
	}

	public void closeChild() {
		if (mChildView != null) {
			mChildLayout.removeView(mChildView);
			mChildView.destroy();
			mChildView = null;
		}
		mChildLayout.setVisibility(View.GONE);
		mWebView.requestFocus();
	}
}
