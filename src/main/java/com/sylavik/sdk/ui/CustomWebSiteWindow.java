/*
 * Web page panel that turns a parameter map into a query URL and shows it in a WebView with
 * JavaScript, DOM storage and multiple windows enabled. The constructor builds the URL, inflates
 * the layout, wires the views and the browser, then calls getUserSession. That call loads the page
 * either directly or through the passport login endpoint, with the page passed as an encoded
 * forward parameter. MyWebChromeClient shares the child and browser layouts and the progress bar,
 * and the close button asks it to close its child window.
 */
package com.sylavik.sdk.ui;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavik.sdk.R;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.Constant;
import com.sylavik.sdk.widget.MyWebChromeClient;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CustomWebSiteWindow extends FrameLayout implements View.OnClickListener{

	private Activity mActivity;
	private ProgressBar mProgressBar;
	private Button windowCloseButton;
	private WebView webView;
	private RelativeLayout browserLayout, childLayout;
	private TextView title_text;
	private ImageView title_left;

	private MyWebChromeClient webClinet;

	/**
	 * Set only after the URL is built; getUserSession reads it, so that call must come last in the
	 * constructor.
	 */
	private String requestURL=null;
	public CustomWebSiteWindow(Activity activity,Map<String,String> params,String viewTitle){
		super(activity);
		mActivity = activity;
		//check
		if(params == null||params.isEmpty()){
			CommonUtil.showToast(mActivity, mActivity.getString(R.string.error_param_miss));
			return ;
		}else{
			StringBuffer urlSb = new StringBuffer();
			urlSb.append(params.get("url")).append("?");
			// The url and sessionFlag entries are removed from the caller's map so only the
			// remaining ones become query parameters, which means the map passed in is changed.
			params.remove("url");
			String requestSessionFlag = params.get("sessionFlag");
			params.remove("sessionFlag");

			// Keys and values are appended unencoded, in the map's iteration order; for url X and
			// {a=1, b=2} this builds X?a=1&b=2& before the last character is cut.
			for(Map.Entry<String, String> keyValue:params.entrySet()){
				urlSb.append(keyValue.getKey()).append("=").append(keyValue.getValue()).append("&");
			}
			// Drops the trailing ampersand, or the question mark itself when no parameters remain,
			// so X with no extra entries yields just X.
			urlSb.delete(urlSb.length()-1, urlSb.length());
			
			inflate(activity, R.layout.ujoy_window_cservice, this);
			initView();
			setupBrowser();
			title_text.setText(viewTitle);
			requestURL = urlSb.toString();
			getUserSession(requestSessionFlag);
		}

	}

	private void initView() {
		webView = (WebView) findViewById(R.id.pwv);
		mProgressBar = (ProgressBar) findViewById(R.id.web_loading_view);
		title_text = (TextView)findViewById(R.id.title_text);
		windowCloseButton = (Button) findViewById(R.id.mainCloseButton);
		title_left = (ImageView)findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		
		title_left.setOnClickListener(this);
		windowCloseButton.setOnClickListener(this);
		
		browserLayout = (RelativeLayout) findViewById(R.id.mainBrowserLayout);
		childLayout = (RelativeLayout) findViewById(R.id.mainAdChildLayout);

	}

	private void setupBrowser(){
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setGeolocationEnabled(false);
		settings.setSupportMultipleWindows(true);
		setVerticalScrollBarEnabled(true);
	    settings.setDatabaseEnabled(true);
	    settings.setDomStorageEnabled(true);
		webClinet = new MyWebChromeClient(webView, mActivity,childLayout, browserLayout, mProgressBar);
		webView.setWebChromeClient(webClinet);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return false;
			}
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Log.v("Log", "Error: " + failingUrl);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				Log.v("Log", "Finished: " + url);
			}
		});
	}


	/**
	 * 加载页面；flag 不为 "0" 时先经 login/dirLogin 登录再跳转
	 */
	private void getUserSession(String flag){
		String encodeRequestURL=null;
		StringBuffer sessionRequestURL = new StringBuffer();
		// Any flag other than "0", including a missing one (null), takes the login path.
		if(!"0".equals(flag)){
			String loginName = UserInformation.getInstance().getLOGIN_ACCOUNT();
			String time = CommonUtil.getTime();
			String scretKey = mActivity.getString(R.string.passportKey);
			// The token is the MD5 of login name, timestamp and the passportKey string, joined in
			// that order, and the same timestamp is sent alongside it.
			String token = CommonUtil.getMd5Str(loginName + time + scretKey);
			HashMap<String, String> userInfo = new HashMap<String, String>();
			userInfo.put("loginName", UserInformation.getInstance().getLOGIN_ACCOUNT());
			userInfo.put("token", token);
			userInfo.put("timeStamp", time);
			
			try{
				// The whole target URL, including its own query string, is encoded so it travels
				// as a single forward value.
				encodeRequestURL = URLEncoder.encode(requestURL,"UTF-8");
			}catch(Exception e){
				Log.d("getUserSession","URLEncoder.encode[ERROR]:"+requestURL);
			}
			userInfo.put("forward", encodeRequestURL);
			sessionRequestURL.append(Constant.MPASSPORT_URL + "login/dirLogin").append("?");
			// HashMap order is unspecified, so loginName, token, timeStamp and forward may appear
			// in any order in the query.
			for(Map.Entry<String, String> keyValue:userInfo.entrySet()){
				sessionRequestURL.append(keyValue.getKey()).append("=").append(keyValue.getValue()).append("&");
			}
			sessionRequestURL.delete(sessionRequestURL.length()-1, sessionRequestURL.length());
			webView.loadUrl(sessionRequestURL.toString());
			// 不记录带 token 的完整地址
			Log.d("getUserSession","loadUrl:"+Constant.MPASSPORT_URL + "login/dirLogin");
		}else{
			webView.loadUrl(requestURL);
			Log.d("getUserSession","loadUrl:"+requestURL);
		}
	}

	private void goBack() {
		if (mActivity instanceof EntranceActivity) {
			((EntranceActivity) mActivity).windowStackOpration();
		}
	}

	@Override
	public void onClick(View v) {
		if(v.equals(title_left) ){
			goBack();
		}
		if(v.equals(windowCloseButton)){
			// The close button goes to the chrome client's closeChild, while only the title back
			// button calls goBack.
			webClinet.closeChild();
		}
	}

}
