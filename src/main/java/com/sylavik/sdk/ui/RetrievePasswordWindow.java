/*
 * Shows the password-retrieval form, inflated from its layout into this frame, with fields for
 * account name and bound email address. The retrieve button checks both fields and then sends them
 * through BussinessCallsUtils.doRetrievePasswdAction. A progress dialog stays up while the request
 * runs and is handed to the RetrievePasswdCallBack. The left title button returns to the previous
 * window through the hosting EntranceActivity.
 */
package com.sylavik.sdk.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylavik.sdk.R;
import com.sylavik.sdk.business.BussinessCallsUtils;
import com.sylavik.sdk.business.RetrievePasswdCallBack;
import com.sylavik.sdk.widget.CustomProgressDialog;

public class RetrievePasswordWindow extends FrameLayout implements View.OnClickListener{
	public static final String TAG = "RetrievePasswordWindow";

	private TextView titleView;
	private View titleUjoyGame;
	private View titleUjoySetting;
	private EditText retrieveAccountText;//账号
	private EditText retrieveMailText;//邮箱地址
	private View retrieveButton;

	private Activity mActivity;
	private CustomProgressDialog dialog;
	public RetrievePasswordWindow(Activity activity) {
		super(activity);
		inflate(activity, R.layout.ujoy_window_getpassword, this);
		mActivity = activity;
		initLayoutParam();
	}

	void initLayoutParam() {

		titleUjoyGame = findViewById(R.id.title_left);
		titleUjoySetting = findViewById(R.id.title_right);
		titleView = (TextView) findViewById(R.id.title_text);
		retrieveAccountText = (EditText) findViewById(R.id.retrive_username_edittext);
		retrieveMailText = (EditText) findViewById(R.id.bind_email_edittext);
		retrieveButton = findViewById(R.id.retrieve_password_btn);

		titleUjoyGame.setVisibility(View.VISIBLE);
		titleUjoySetting.setVisibility(View.VISIBLE);
		titleUjoyGame.setOnClickListener(this);
		titleUjoySetting.setOnClickListener(this);
		titleView.setText(R.string.retrievepsd_title_text);
		retrieveButton.setOnClickListener(this);
	}

	private void  retrieveAction(){
		String _Username = retrieveAccountText.getText().toString().trim();
		String _MailAddress = retrieveMailText.getText().toString().trim();
		// After trimming, the name must be 1 to 16 characters: a 17-character name only refocuses
		// the field. The email only has to be non-empty.
		if(_Username.length() < 1 || _Username.length() >16)
		{
			retrieveAccountText.requestFocus();
		}else if(_MailAddress.length() < 1)
		{
			retrieveMailText.requestFocus();
		}else
		{
			// Touching outside does not close the dialog and its cancel listener adds nothing; the
			// callback receives the dialog along with the request.
			dialog = new CustomProgressDialog(mActivity);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					
				}

			});
			dialog.show();
			
			RetrievePasswdCallBack callback = new RetrievePasswdCallBack(mActivity);
			callback.setDialog(dialog);
			BussinessCallsUtils.doRetrievePasswdAction(mActivity, _Username, _MailAddress, callback);
		}
	}

	@Override
	public void onClick(View v) {
		if(retrieveButton.equals(v)){
			retrieveAction();
		}else if(titleUjoyGame.equals(v)){
			goBack();
		}
	}
	
	/**
	 * Does nothing unless the host is an EntranceActivity, which then handles its window stack.
	 */
	private void goBack(){
		if(mActivity instanceof EntranceActivity)
		{
			((EntranceActivity)mActivity).windowStackOpration();
		}
	}
}
