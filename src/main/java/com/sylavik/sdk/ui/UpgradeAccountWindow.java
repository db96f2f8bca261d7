/*
 * Turns a registration layout into an account-upgrade form that checks its four fields and hands
 * valid input to BussinessCallsUtils.doUpgradeAccountAction. The constructor inflates the layout
 * into this FrameLayout, and initLayoutParam binds the listeners. onClick then routes the submit,
 * back and agreement taps. While the user types, one TextChange watcher per field shows or hides
 * notice icons, and the two password watchers read each other's field through the window, so
 * either edit can change the confirm icon. Back and agreement taps act only when the host activity
 * is an EntranceActivity.
 */
package com.sylavik.sdk.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavik.sdk.R;
import com.sylavik.sdk.business.BussinessCallsUtils;
import com.sylavik.sdk.business.UpgradeAccountCallBack;
import com.sylavik.sdk.utils.StringVerifyUtil;
import com.sylavik.sdk.widget.CustomDialog;
import com.sylavik.sdk.widget.CustomProgressDialog;

/**升級帳號頁面
 */
public class UpgradeAccountWindow extends FrameLayout implements
		View.OnClickListener {
	public static final String TAG = "UpgradeAccountWindow";

	/**
	 * Field codes given to each TextChange; afterTextChanged switches on them to pick the icon
	 * rule.
	 */
	private final int USERNAME = 0;
	private final int PASSWD = 1;
	private final int CPASSWD = 2;
	private final int EMAIL = 3;

	private EditText upgradeAccountText;
	private EditText upgradePasswordText;
	private EditText upgradePasswordConfirm;
	private EditText upgradeMailText;
	private View upgradeButton;
	private TextView tvAgreement;
	private CheckBox registerCheckBox;

	private CustomProgressDialog dialog;
	
	private View titleUjoyGame;
	private TextView titleView;
	
	private Activity mActivity;

	/**
	 * Set during validation in upgradeAction and passed to UpgradeAccountCallBack as well as to
	 * the upgrade call.
	 */
	private String mPassword;

	public UpgradeAccountWindow(Activity activity) {
		super(activity);
		// Inflating with this as root attaches the layout, so it must precede initLayoutParam for
		// the findViewById calls there to find its views.
		inflate(activity, R.layout.ujoy_window_register, this);
		mActivity = activity;
		initLayoutParam();
	}

	void initLayoutParam() {
		titleUjoyGame = findViewById(R.id.title_left);
		titleView = (TextView) findViewById(R.id.title_text);
		upgradeAccountText = (EditText) findViewById(R.id.username_edittext);
		upgradePasswordText = (EditText) findViewById(R.id.password_text);
		upgradePasswordConfirm = (EditText) findViewById(R.id.confirmpassword_text);
		upgradeMailText = (EditText) findViewById(R.id.email_text);
		upgradeButton = findViewById(R.id.register_button);
		tvAgreement = (TextView) findViewById(R.id.tv_agreement);
		registerCheckBox = (CheckBox) findViewById(R.id.ujoy_remember_account);
		
		titleUjoyGame.setVisibility(View.VISIBLE);
		titleUjoyGame.setOnClickListener(this);
		titleView.setText(R.string.upgrade_title_text);
		upgradeButton.setOnClickListener(this);
		tvAgreement.setOnClickListener(this);

		// The agreement box starts checked, so a submit goes straight to validation unless the
		// user unchecks it.
		registerCheckBox.setChecked(true);
		upgradeAccountText.addTextChangedListener(new TextChange(USERNAME,this));
		upgradePasswordText.addTextChangedListener(new TextChange(PASSWD, this));
		upgradePasswordConfirm.addTextChangedListener(new TextChange(CPASSWD, this));
		upgradeMailText.addTextChangedListener(new TextChange(EMAIL, this));
	}

	private void upgradeAction() {
		// With the box unchecked, only an agreement error dialog appears and its button dismisses
		// it; no field is read and no request is sent.
		if (!registerCheckBox.isChecked()) {
			final CustomDialog mCustomDialog = new CustomDialog(mActivity, R.style.MyDialog);
			mCustomDialog.showDialog(R.layout.ujoy_sure_dialog, new CustomDialog.ICustomDialog() {
				
				@Override
				public void showWindowDetail(Window window) {
					ImageView titleImage = (ImageView) window.findViewById(R.id.dialog_title_image);
					titleImage.setImageResource(R.drawable.ujoy_error_title);
					TextView dialogContent  = (TextView) window.findViewById(R.id.dialog_content_info);
					dialogContent.setText(R.string.dialog_agreement_text);
					Button yes = (Button) window.findViewById(R.id.dialog_sure_btn);
					yes.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							mCustomDialog.dismissDialog();
						}
					});
				}
				
				@Override
				public boolean onKeyDown(int keyCode, KeyEvent event) {
					return false;
				}
			});
			
		} else {
			// All four values are trimmed, so input made only of spaces counts as empty in the
			// checks below.
			final String _Username = upgradeAccountText.getText().toString().trim();
			mPassword = upgradePasswordText.getText().toString().trim();
			final String _ConfirmPassword = upgradePasswordConfirm.getText().toString().trim();
			final String _MailAddress = upgradeMailText.getText().toString().trim();
			/**密码验证*/
			if(_Username.length() < 1){
				upgradeAccountText.requestFocus();
				Toast.makeText(mActivity, R.string.error_email_usrname, Toast.LENGTH_SHORT).show();
			}else if(mPassword.length() < 1){
				upgradePasswordText.requestFocus();
				Toast.makeText(mActivity, R.string.error_passwd, Toast.LENGTH_SHORT).show();
			}else if(mPassword.equals(_Username)){
				upgradePasswordText.requestFocus();
				Toast.makeText(mActivity, R.string.error_repty_passwd, Toast.LENGTH_SHORT).show();
			}else if(!StringVerifyUtil.isPasswdLegal(mPassword, _ConfirmPassword)){
				upgradePasswordConfirm.requestFocus();
				Toast.makeText(mActivity, R.string.error_cpasswd, Toast.LENGTH_SHORT).show();
			}else{
				// A new progress dialog is made for each valid submit; touching outside it does
				// not cancel it, and it is handed to the callback with the password.
				dialog = new CustomProgressDialog(mActivity);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						
					}
				});
				dialog.show();
				UpgradeAccountCallBack callback=new UpgradeAccountCallBack(mActivity, mPassword);
				callback.setDialog(dialog);
				BussinessCallsUtils.doUpgradeAccountAction(mActivity, _Username,
						mPassword, _MailAddress, callback);
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch compares against the bound view itself; a tap on any other view does
		// nothing.
		if (upgradeButton.equals(v)) {// 注册、升级
			upgradeAction();
		} else if(titleUjoyGame.equals(v)){// 返回键
			goBack();
		} else if(tvAgreement.equals(v)){
			showAgreement();
		} 
	}

	/**显示Ujoy游戏用户协议*/
	private void showAgreement(){
		// With any other host activity the tap is ignored.
		if(mActivity instanceof EntranceActivity){
			((EntranceActivity)mActivity).loadAgreementView();
		}
	}
	
	/**
	 * windowstack回退一层
	 */
	private void goBack(){
		if(mActivity instanceof EntranceActivity){
			((EntranceActivity)mActivity).windowStackOpration();
		}
	}
	
	/**EditText文本监听事件*/
	class TextChange implements TextWatcher {
		private int viewId;
		private FrameLayout fl;
		public TextChange(int viewId,FrameLayout fl) {
			this.viewId = viewId;
			this.fl = fl;
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		/**
		 * The two kinds of hiding differ: INVISIBLE keeps the username icon's space, while GONE
		 * removes the email icon from layout. For example, "abcde" hides the username icon and
		 * "abcdef" shows it.
		 */
		public void afterTextChanged(Editable s) {
			String text = s.toString();
			switch (viewId) {
			case USERNAME:
				if (text.length() >= 6) {
					fl.findViewById(R.id.iv_notice_username).setVisibility(View.VISIBLE);
				} else {
					fl.findViewById(R.id.iv_notice_username).setVisibility(View.INVISIBLE);
				}
				break;
			case PASSWD:// 密码
				isPasswdVailfy(s.toString());
				break;
			case CPASSWD:// 确认密码
				isCPasswdVailfy(s.toString());
				break;
			case EMAIL:
				if(StringVerifyUtil.isEmail(text)){
					fl.findViewById(R.id.iv_notice_email).setVisibility(View.VISIBLE);
				}else{
					fl.findViewById(R.id.iv_notice_email).setVisibility(View.GONE);
				}
			}
		}

		/**
		 * The password icon follows the password alone. Once the confirmation has 6 or more
		 * characters, the confirm icon follows isPasswdLegal; when it is shorter than 6, the
		 * confirm icon is left as it was.
		 */
		private void isPasswdVailfy(String passwd) {
			if (passwd.length() >= 6) {
				fl.findViewById(R.id.iv_notice_passwd).setVisibility(View.VISIBLE);
			} else {
				fl.findViewById(R.id.iv_notice_passwd).setVisibility(View.INVISIBLE);
			}

			/** 判断输入密码与确认密码是否输入正确 */
			String cpass = ((EditText) fl.findViewById(R.id.confirmpassword_text)).getText().toString();
			// A watcher sees only its own text, so the confirmation is read from the layout here.
			if (cpass.length() >= 6) {// 如果确认密码长度不少于6位
				if (StringVerifyUtil.isPasswdLegal(passwd, cpass)) {
					fl.findViewById(R.id.iv_notice_confirmpasswd).setVisibility(View.VISIBLE);
				} else {
					fl.findViewById(R.id.iv_notice_confirmpasswd).setVisibility(View.INVISIBLE);
				}
			}
		}

		/**
		 * Unlike the password watcher, this one updates the confirm icon whatever the
		 * confirmation's length. A password under six characters hides both icons even when the
		 * pair matches, e.g. "abc" with "abc". Otherwise both icons show when isPasswdLegal
		 * accepts the pair, and on rejection only the confirm icon is hidden, leaving the password
		 * icon as it was.
		 */
		private void isCPasswdVailfy(String cpass) {
			String pass = ((EditText) fl.findViewById(R.id.password_text)).getText().toString();
			if (pass.length() < 6) {
				fl.findViewById(R.id.iv_notice_passwd).setVisibility(View.INVISIBLE);
				fl.findViewById(R.id.iv_notice_confirmpasswd).setVisibility(View.INVISIBLE);
			} else {
				if (StringVerifyUtil.isPasswdLegal(pass, cpass)) {
					fl.findViewById(R.id.iv_notice_passwd).setVisibility(View.VISIBLE);
					fl.findViewById(R.id.iv_notice_confirmpasswd).setVisibility(View.VISIBLE);
				} else {
					fl.findViewById(R.id.iv_notice_confirmpasswd).setVisibility(View.INVISIBLE);
				}
			}
		}
	}
}
