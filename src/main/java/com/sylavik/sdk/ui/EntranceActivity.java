/*
 * Hosts the SDK's account screens in one FrameLayout and shows one window view at a time. Each
 * load method clears the container, adds a new window and pushes its class name onto a
 * newest-first stack. The back key pops the current name, rebuilds the window below it by
 * reflection, and finishes the activity once the stack is empty. On creation it registers the
 * device with GCM and picks the first window from the "window_type" and "webview_type" intent
 * extras. Activity results go to the Facebook session so that a login started from a window can
 * complete.
 */
package com.sylavik.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.Session;
import com.google.android.gcm.GCMRegistrar;
import com.sylavik.sdk.api.IntentType;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.WebViewUtil;
import com.sylavik.sdk.utils.WebViewUtil.WebType;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class EntranceActivity extends BaseActivity implements View.OnClickListener {

	private FrameLayout mContainer;
	private LoginWindow mLoginWindow;
	private AccountCenterWindow centerWindow;
	private AccoutRegisterWindow registerWindow;
	private CustomWebSiteWindow csWindow;
	private ChangePasswordWindow changeWindow;
	private UpgradeAccountWindow upgradeWindow;
	private BindEmailWindow bindWindow;
	private RetrievePasswordWindow  retrieveWindow;
	private ServiceTipsWindow serviceWindow;
	/**
	 * Fully qualified class names of the windows, newest first; every load method pushes the name
	 * right after adding the view, so the top entry names the window on screen.
	 */
	private WindowStack<String> windowStack;
	/**
	 * Overwritten in onCreate by the "window_type" extra, which is null when the extra is missing;
	 * loadWindowView then falls back to login.
	 */
	private IntentType curIntentType = IntentType.LOGIN_TYPE;
	private WebType webType = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    try {
	      GCMRegistrar.checkDevice(this);
	      GCMRegistrar.checkManifest(this);
	      final String regId = GCMRegistrar.getRegistrationId(this);
	      // An empty id means no registration is stored yet, so one is requested; otherwise the
	      // stored id is only logged.
	      if (regId.equals("")) {
	        GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
	        Log.i("GCM", "设备ID:" + GCMRegistrar.getRegistrationId(this));
	      } else {
	        Log.i("GCM", "Already registered:" + regId);
	      }
	    } catch (UnsupportedOperationException e) {
	      e.printStackTrace();
	    }
	
		mContainer = new FrameLayout(this);
		windowStack = new WindowStack<String>();
		// Both extras must be read before loadWindowView, which chooses the first window from
		// them.
		curIntentType = (IntentType) getIntent().getSerializableExtra("window_type");
		webType = (WebType) getIntent().getSerializableExtra("webview_type");
		setContentView(mContainer);
		loadWindowView();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The Facebook SDK finishes its login flow only when it receives the result returned from
		// its login activity.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}
	
	/**
	 * These BaseActivity hooks are left empty because onCreate builds the whole layout itself.
	 */
	@Override
	protected void setContentView() {

	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onClick(View v) {

	}
	
	/**
	 * 根据标识，初始化对应的视图
	 */
	void loadWindowView()
	{
		if(curIntentType == null)
		{
			curIntentType = IntentType.LOGIN_TYPE;
		}
		switch(curIntentType)
		{
		case LOGIN_TYPE:
			loadLoginView();
			break;
		case USERCENTER_TYPE:
			loadAccountCenterView();
			break;
		case UPGRADE_TYPE:
			loadUpgradeAccountView();
			break;
		case BROWERS_TYPE:
			// The web type comes from the "webview_type" extra and may be null here.
			loadCustomWebSite(webType);
			break;
		default:
			loadLoginView();
			break;
		}
	}

	/** 主窗口 */
	void loadLoginView() {
		mContainer.removeAllViews();
		mLoginWindow = new LoginWindow(this);
		mContainer.addView(mLoginWindow);

		// 1 在启动窗口的时候push... 2 在切换窗口的时候会删除之前的窗口并且要把push...
		windowStack.push(mLoginWindow.getClass().getName());
	}

	/** 账号中心 */
	void loadAccountCenterView() {
		// Without a login the activity closes before anything is pushed, so no window is ever
		// shown.
		if (!UserInformation.getInstance().getLoginStatus()) {
			CommonUtil.showToast(this, "登陆后才可以进入个人中心");
			finish();
		} else {
			mContainer.removeAllViews();
			centerWindow = new AccountCenterWindow(this);
			mContainer.addView(centerWindow);
			windowStack.push(centerWindow.getClass().getName());
		}
	}

	/** 高级账号注册窗口 */
	void loadAccountRegisterView() {
		mContainer.removeAllViews();
		registerWindow = new AccoutRegisterWindow(this);
		mContainer.addView(registerWindow);
		windowStack.push(registerWindow.getClass().getName());
	}

	/** 根据存储的规则，调用不同的网页进行显示 */
	void loadCustomWebSite(WebType webType) {
		mContainer.removeAllViews();
		// CUSTOM takes its URL from the intent's "url" extra and shows an empty title; every other
		// type gets its parameters and title from WebViewUtil.
		if(webType == WebType.CUSTOM)
		{
			Map<String,String> customParam = new HashMap<String,String>();
			customParam.put("url",getIntent().getExtras().getString("url"));
			csWindow = new CustomWebSiteWindow(this,customParam,"");
		}else{
			csWindow = new CustomWebSiteWindow(this, WebViewUtil.getParamsMap(this,webType), WebViewUtil.getViewTitle(this,webType));
		}
		mContainer.addView(csWindow);
		windowStack.push(csWindow.getClass().getName());
	}

	/** 取回密码 */
	void loadRetrievePasswordView() {
		// Password retrieval reuses the web window, so the stack records CustomWebSiteWindow
		// rather than a separate class.
		loadCustomWebSite(WebType.RETRIEVE);
	}

	/** 更改密码 */
	void loadChangePasswordView() {
		mContainer.removeAllViews();
		changeWindow = new ChangePasswordWindow(this);
		mContainer.addView(changeWindow);
		windowStack.push(changeWindow.getClass().getName());
	}

	/** 升级账号 */
	void loadUpgradeAccountView() {
		mContainer.removeAllViews();
		upgradeWindow = new UpgradeAccountWindow(this);
		mContainer.addView(upgradeWindow);
		windowStack.push(upgradeWindow.getClass().getName());
	}

	/** 绑定邮箱 */
	void loadBindEmailView() {
		mContainer.removeAllViews();
		bindWindow = new BindEmailWindow(this);
		mContainer.addView(bindWindow);
		windowStack.push(bindWindow.getClass().getName());
	}
	
	/** 服务条款 */
	void loadAgreementView() {
		// Logs the app's signing key hash before the terms window is shown.
		getFacebookSign();
		mContainer.removeAllViews();
		serviceWindow = new ServiceTipsWindow(this);
		mContainer.addView(serviceWindow);
		windowStack.push(serviceWindow.getClass().getName());
	}

	@Override
	protected void onDestroy() {
		GCMRegistrar.onDestroy(this);
		super.onDestroy();
	}

	/**重写该方法用于处理Android返回键的操作 即关闭当前dialog,回到上一个dialog*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
			windowStackOpration();
		// Back is consumed, so the default back handling never finishes the activity directly;
		// other keys, such as volume, keep their default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * 关闭当前窗口，回到上一个窗口
	 */
	public void windowStackOpration(){
		// Prints the stack with the top entry first.
		Log.i("EntranceActivity", windowStack.toString());
		if(!windowStack.empty()) {
			windowStack.pop();
		}
		
		// Example: the stack holds [Register, Login]. Back pops Register, then pops Login and
		// builds a fresh LoginWindow, which leaves [Login]. A second back empties the stack and
		// finishes the activity. Rebuilt windows start with a new state.
		if(!windowStack.empty()){
		    try {
		    	mContainer.removeAllViews();
		        Class<?> cl = Class.forName(windowStack.pop());
		        // Only a public constructor whose single parameter is declared as Activity matches
		        // this lookup.
		        Constructor<?> con = cl.getConstructor(new Class[]{Activity.class});//设置构造函数的参数
		        FrameLayout window = (FrameLayout)con.newInstance(new Object[]{this});//产生对象实例
		        mContainer.addView(window);
		        // The name popped at the line above is pushed again, so it stays on the stack
		        // exactly once.
		        windowStack.push(window.getClass().getName());
		    } catch (NoSuchMethodException e) {
		        e.printStackTrace();
		    } catch (InstantiationException e) {
		        e.printStackTrace();
		    } catch (IllegalAccessException e) {
		        e.printStackTrace();
		    } catch (ClassNotFoundException e) {
		        e.printStackTrace();
		    } catch (IllegalArgumentException e) {
		        e.printStackTrace();
		    } catch (InvocationTargetException e) {
		        e.printStackTrace();
		    }
		} else {
			windowGoGame();
		}
	}
	
	/**
	 * 关闭界面并进入游戏
	 */
	public void windowGoGame(){
		this.finish();
	}

	/**
	 * LIFO stack on a LinkedList: push and pop both work at the head; pop on an empty stack
	 * throws, so callers check empty first.
	 */
	private class WindowStack<T> {

	    private LinkedList<T> storage = new LinkedList<T>();

	    public void push(T item) {
	        storage.addFirst(item);
	    }
	    public T pop(){
	        return storage.removeFirst();
	    }
	    public boolean empty(){
	        return storage.isEmpty();
	    }
	    public String toString(){
	        return storage.toString();
	    }
	}
	
	/**
	 * Hashes each signing certificate with SHA-1, Base64-encodes the digest and logs it, the
	 * key-hash form that Facebook login setup uses; lookup or algorithm failures are ignored.
	 */
	private void getFacebookSign() {
	    try {
	        PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
	        for (Signature signature : info.signatures) {
	            MessageDigest md = MessageDigest.getInstance("SHA");
	            md.update(signature.toByteArray());
	            Log.d("demo---KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
	        }
	    } catch (PackageManager.NameNotFoundException e) {

	    } catch (NoSuchAlgorithmException e) {

	    }
	}
}
