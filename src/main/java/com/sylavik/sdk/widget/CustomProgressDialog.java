/*
 * A progress dialog that the user cannot cancel. Its content is a single centered ProgressBar
 * created in onCreate. It closes through dismissCPDialog, and only when it was built with an
 * Activity that is not finishing.
 */
package com.sylavik.sdk.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class CustomProgressDialog extends ProgressDialog{
	/**
	 * Kept so onCreate can build the bar from it and dismissCPDialog can check whether it is an
	 * Activity.
	 */
	private Context mContext;
	private ProgressBar mProgressBar;
	private FrameLayout.LayoutParams mLayoutParams;

	public CustomProgressDialog(Context context) {
		super(context);
		mContext = context;
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The back key cannot close the dialog, so dismissCPDialog or dismiss must be called.
		setCancelable(false);
		mProgressBar = new ProgressBar(mContext);
		mProgressBar.setIndeterminate(false);
		mProgressBar.setInterpolator(mContext, android.R.anim.linear_interpolator);
		mLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		setContentView(mProgressBar, mLayoutParams);
	}

	public void dismissCPDialog() {
		// With a context that is not an Activity, this method does nothing and the dialog stays
		// open.
		if(mContext instanceof android.app.Activity) {
			android.app.Activity currentActivity = (android.app.Activity)mContext;
			if((null != currentActivity) && !currentActivity.isFinishing()) {
				if(null != this && this.isShowing()){
					this.dismiss();
				}
			}
		}
	}
}
