/*
 * Base for full-screen activities without a title bar that build their screen through four hooks,
 * which onCreate calls once in the order setContentView, findViewById, setListener, processLogic.
 */
package com.sylavik.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public abstract class BaseActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // requestWindowFeature must come before content is set, which is why the subclass's
        // setContentView hook runs only afterwards, inside initViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * 初始化控件等
	 */
	private void initViews(){
		// Views must exist before they are looked up, lookups must be done before listeners are
		// attached, and logic runs last.
		setContentView();
		findViewById();
		setListener();
		processLogic();
	}
	
	/**
	 * 隐藏软键盘
	 */
	protected void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = getCurrentFocus();
		// Without a focused view there is no window token to hide the keyboard from, so nothing
		// happens.
		if (v != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 *设置界面
	 */
	protected abstract void setContentView();
	
	/**
	 * 查找控件
	 */
	protected abstract void findViewById();
	
	/**
	 * 监听事件
	 */
	protected abstract void setListener();
	
	/**
	 * 逻辑处理
	 */
	protected abstract void processLogic();
	
}
