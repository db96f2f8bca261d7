/*
 * A full-size view, inflated from its own layout, that shows the current user name and binds an
 * email address to that account. The bind button checks the address format; if the address is
 * valid, it shows a progress dialog and hands the address, dialog and activity to
 * BussinessCallsUtils through a BindEmailCallBack. The title's back button calls
 * windowStackOpration on an EntranceActivity host.
 */
package com.sylavik.sdk.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylavik.sdk.R;
import com.sylavik.sdk.business.BindEmailCallBack;
import com.sylavik.sdk.business.BussinessCallsUtils;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.utils.StringVerifyUtil;
import com.sylavik.sdk.widget.CustomProgressDialog;

public class BindEmailWindow extends FrameLayout implements View.OnClickListener
{
	
	public static final String TAG = "BindEmailWindow";
	
	/** title部分控件 */
	private View titleUjoyGame;
	private TextView titleView;
	
	private TextView bindAccountView;
	//绑定按钮
	private View bindButton;
	//输入邮箱地址的控件
	private EditText bindMailText;
	private Activity mActivity;
	private boolean taskisCanceled = false;
	private CustomProgressDialog dialog;
	private CharSequence mUsername;
	
	public BindEmailWindow(Activity activity){
		super(activity);
		inflate(activity, R.layout.ujoy_window_bindemail, this);
		mActivity = activity;
		initLayoutParam();
	}
	
	/**
	 * Must run after the constructor has inflated the layout, because it looks up views inside it.
	 */
	void initLayoutParam(){
		
		titleUjoyGame = findViewById(R.id.title_left);
		titleView = (TextView) findViewById(R.id.title_text);
		bindAccountView = (TextView) findViewById(R.id.bind_username_view);
		bindMailText = (EditText) findViewById(R.id.bind_email_edittext);
		
		bindButton = findViewById(R.id.bind_email_btn);
		
		titleUjoyGame.setVisibility(View.VISIBLE);
		titleUjoyGame.setOnClickListener(this);
		titleView.setText(R.string.bindemail_title_text);
		bindButton.setOnClickListener(this);
	
		
		mUsername  = UserInformation.getInstance().getUserName();
		bindAccountView.setText( mUsername);
	}
	/*
	 * 绑定邮箱
	 */
	private void bindAction(){
		taskisCanceled = false;
		String _MailAddress = bindMailText.getText().toString().trim();
		//判断格式是否是邮箱的格式
		if(!StringVerifyUtil.isEmail(_MailAddress)){
			bindMailText.requestFocus();
		}else{
			// A new dialog is built for each attempt; touching outside does not close it, and
			// cancelling it sets taskisCanceled.
			dialog = new CustomProgressDialog(mActivity);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					taskisCanceled = true;
				}
			});
			dialog.show();
			BindEmailCallBack callback = new BindEmailCallBack(mActivity, _MailAddress);
			callback.setDialog(dialog);
			BussinessCallsUtils.doBindEmailAction(mActivity,	
					_MailAddress, callback);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(bindButton.equals(v)){
			bindAction();
		}else if (titleUjoyGame.equals(v)) {
			goBack();
		}
	}
	
	private void goBack(){
		// Only an EntranceActivity host handles going back; in any other host the button does
		// nothing.
		if(mActivity instanceof EntranceActivity){
			((EntranceActivity) mActivity).windowStackOpration();
		}
	}
}
