/*
 * Shows a service-tips page inflated into this layout, where both the confirm button and the left
 * title button return to the previous window through the hosting EntranceActivity.
 */
package com.sylavik.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavik.sdk.R;

public class ServiceTipsWindow extends LinearLayout implements View.OnClickListener{
    private View titleUjoyGame;
    private TextView  titleView;
    private Button mBtnConfirm;
    
    private Activity mActivity;
	public ServiceTipsWindow(Context context) {
		super(context);
		inflate(context, R.layout.ujoy_window_service_tips, this);
		// The cast requires the context to be an Activity; any other context throws
		// ClassCastException here.
		mActivity = (Activity)context;
		initLayoutParam();
	}
	
	private void initLayoutParam(){
		titleUjoyGame = findViewById(R.id.title_left);
		titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText(R.string.service_tips_title);
		mBtnConfirm = (Button)findViewById(R.id.btn_confrim);
		
		titleUjoyGame.setVisibility(View.VISIBLE);
		titleUjoyGame.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(mBtnConfirm.equals(v)){
			goBack();
		}
		if(titleUjoyGame.equals(v))
		{
			goBack();
		}
		
	}
	/**
	 * Does nothing when the host is not an EntranceActivity.
	 */
	private void goBack(){
		if(mActivity instanceof EntranceActivity){
			((EntranceActivity)mActivity).windowStackOpration();
		}
	}
}
