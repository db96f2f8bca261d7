/*
 * Shows the registration form: username, password, confirmation and email fields, an agreement
 * checkbox, and links to the agreement and privacy pages. A TextChange watcher per field toggles
 * tick icons as the user types. The username and password ticks appear at six or more characters.
 * The confirmation tick follows StringVerifyUtil.isPasswdLegal and the email tick follows
 * StringVerifyUtil.isEmail. The ticks only inform the user: on submit, only the checkbox, empty
 * fields and the password pair can block the request. The request goes to
 * BussinessCallsUtils.doRegisterAction with a RegisterCallBack that holds the password and the
 * progress dialog.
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
import com.sylavik.sdk.business.RegisterCallBack;
import com.sylavik.sdk.utils.CommonUtil;
import com.sylavik.sdk.utils.StringVerifyUtil;
import com.sylavik.sdk.utils.WebViewUtil;
import com.sylavik.sdk.widget.CustomDialog;
import com.sylavik.sdk.widget.CustomProgressDialog;

public class AccoutRegisterWindow extends FrameLayout implements View.OnClickListener {

	public static final String TAG = "AccoutRegisterWindow";
	
	private EditText registerAccountText;
	private EditText registerPasswordText;
	private EditText registerPasswordConfirm;
	private EditText registerMailText;
	private TextView titleView;
	private TextView tvAgreement;
	private TextView tvPrivacy;
	private CheckBox registerCheckBox;
	
	private Activity mActivity;
	private View titleUjoyGame;
	private View registerButton;
	
	/**
	 * Kept in a field and also handed to RegisterCallBack along with the username request.
	 */
	private String mPassword;
	
	private CustomProgressDialog dialog;
	
	/**
	 * Tag values telling each TextChange watcher which field it serves; they are the case labels
	 * in afterTextChanged.
	 */
	private final int USERNAME = 0;
	private final int PASSWD   = 1;
	private final int CPASSWD  = 2;
	private final int EMAIL    = 3;
	
	public AccoutRegisterWindow(Activity activity) {
		super(activity);
		inflate(activity, R.layout.ujoy_window_register, this);
		mActivity = activity;
		initLayoutParam();
	}
	
	void initLayoutParam() {
		titleUjoyGame = findViewById(R.id.title_left);
		titleView = (TextView) findViewById(R.id.title_text);
		
		registerAccountText = (EditText) findViewById(R.id.username_edittext);
		registerPasswordText = (EditText) findViewById(R.id.password_text);
		registerPasswordConfirm = (EditText) findViewById(R.id.confirmpassword_text);
		registerMailText = (EditText) findViewById(R.id.email_text);
		registerButton = findViewById(R.id.register_button);
		tvAgreement = (TextView) findViewById(R.id.tv_agreement);
		tvPrivacy = (TextView) findViewById(R.id.tv_privacy);
		registerCheckBox = (CheckBox) findViewById(R.id.ujoy_remember_account);
		
		titleUjoyGame.setVisibility(View.VISIBLE);
		titleUjoyGame.setOnClickListener(this);
		titleView.setText(R.string.register_title_text);
		
		registerButton.setOnClickListener(this);
		tvAgreement.setOnClickListener(this);
		tvPrivacy.setOnClickListener(this);
		
		// Pre-checked, so the agreement dialog only appears if the user unticks the box.
		registerCheckBox.setChecked(true);
		
		registerAccountText.addTextChangedListener(new TextChange(USERNAME, this));
		registerPasswordText.addTextChangedListener(new TextChange(PASSWD, this));
		registerPasswordConfirm.addTextChangedListener(new TextChange(CPASSWD, this));
		registerMailText.addTextChangedListener(new TextChange(EMAIL, this));
	}
	
	private void registerAction() {
		// When the box is unticked, an error dialog is shown and nothing is submitted.
		if (!registerCheckBox.isChecked()) {
			final CustomDialog mCustomDialog = new CustomDialog(mActivity,
	                R.style.MyDialog);
	        mCustomDialog.showDialog(R.layout.ujoy_sure_dialog, new CustomDialog.ICustomDialog() {

	            @Override
	            public void showWindowDetail(Window window) {
	            	ImageView titleImage= (ImageView)window.findViewById(R.id.dialog_title_image);
	            	titleImage.setImageResource(R.drawable.ujoy_error_title);
	            	TextView dialogContent= (TextView)window.findViewById(R.id.dialog_content_info);
	            	dialogContent.setText(R.string.dialog_agreement_text);
	            	Button yes = (Button) window
	                        .findViewById(R.id.dialog_sure_btn);
	                yes.setOnClickListener(new OnClickListener() {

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
			// Values are trimmed before the length checks, so a username of only spaces such as "
			// " counts as empty.
			String mUsername = registerAccountText.getText().toString().trim();
			mPassword = registerPasswordText.getText().toString().trim();
			String _ConfirmPassword = registerPasswordConfirm.getText().toString()
					.trim();
			String _MailAddress = registerMailText.getText().toString().trim();

			if (mUsername.length() < 1) {
				registerAccountText.requestFocus();
				Toast.makeText(mActivity, R.string.error_usrname, Toast.LENGTH_SHORT).show();
			} else if (mPassword.length() < 1) {
				registerPasswordText.requestFocus();
				Toast.makeText(mActivity, R.string.error_passwd, Toast.LENGTH_SHORT).show();
			} else if (!StringVerifyUtil.isPasswdLegal(mPassword, _ConfirmPassword)) {
				registerPasswordConfirm.requestFocus();
				Toast.makeText(mActivity, R.string.error_cpasswd, Toast.LENGTH_SHORT).show();
			} else {
				// The progress dialog cannot be closed by touching outside it, and its cancel
				// listener adds no behaviour.
				dialog = new CustomProgressDialog(mActivity);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
				dialog.show();
				RegisterCallBack callback = new RegisterCallBack(mActivity, mPassword);
				// This class never dismisses the progress dialog itself; it hands it to the
				// callback.
				callback.setDialog(dialog);
				// The email is sent as typed, even when empty or when isEmail would reject it.
				BussinessCallsUtils.doRegisterAction(mActivity, mUsername, mPassword,
						_MailAddress, callback);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (registerButton.equals(v)) {

			registerAction();

		} else if (titleUjoyGame.equals(v)) {
			goGame();
		} else if(tvAgreement.equals(v)) {
			showAgreement();
		} else if (tvPrivacy.equals(v)) {
			showPrivacy();
		}
		
	}

	private void showPrivacy() {
		if(mActivity instanceof EntranceActivity){
			// The address is put on the host activity's intent under "url" before loading the
			// CUSTOM web type. Both branches set the same address.
			if (CommonUtil.getSystemLanguage().equals("zh"))
				mActivity.getIntent().putExtra("url", "http://m.publisher.example/npc/privacy.html");
			else
				mActivity.getIntent().putExtra("url", "http://m.publisher.example/npc/privacy.html");
			((EntranceActivity)mActivity).loadCustomWebSite(WebViewUtil.WebType.CUSTOM);
		}
	}

	/** The user agreement is the service notice, as on the upgrade form. */
	private void showAgreement() {
		if(mActivity instanceof EntranceActivity){
			((EntranceActivity)mActivity).loadAgreementView();
		}
	}

	/**
	 * The back control here calls windowGoGame, unlike the account center, which uses the window
	 * stack operation.
	 */
	private void goGame() {
		if(mActivity instanceof EntranceActivity){
			((EntranceActivity)mActivity).windowGoGame();
		}
	}
	
	/**
	 * Holds the field tag and the root layout and looks up its tick icons by id on every change,
	 * so one class serves all four fields.
	 */
	class TextChange implements TextWatcher{

		private int viewId;
		private FrameLayout fl;
		public TextChange(int viewId, FrameLayout fl) {
			this.viewId = viewId;
			this.fl     = fl;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {				
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String str = s.toString();
			switch (viewId) {
			case USERNAME:
				// Username tick example: "abcde" (5 chars) hides it and "abcdef" (6) shows it.
				// INVISIBLE keeps the icon's space in the layout.
				if(str.length()>=6) {
					fl.findViewById(R.id.iv_notice_username).setVisibility(View.VISIBLE);					
				} else {
					fl.findViewById(R.id.iv_notice_username).setVisibility(View.INVISIBLE);
				}
				
				break;

			case PASSWD:
				isPasswdVailfy(s.toString());
				break;
				
			case CPASSWD:
				isCPasswdVailfy(s.toString());
				break;
			case EMAIL:
				if(StringVerifyUtil.isEmail(str)){
					fl.findViewById(R.id.iv_notice_email).setVisibility(View.VISIBLE);
				} else  {
					// Unlike the other ticks, the email tick uses GONE, so its space collapses
					// when the address is not valid.
					fl.findViewById(R.id.iv_notice_email).setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}			
		}
		
		/**
		 * After the password changes, the confirm tick is checked again, but only when the confirm
		 * field already holds 6 or more characters. The password tick follows the password alone.
		 */
		private void isPasswdVailfy(String passwd) {
			if(passwd.length()>=6) {
				fl.findViewById(R.id.iv_notice_passwd).setVisibility(View.VISIBLE);
			} else {
				fl.findViewById(R.id.iv_notice_passwd).setVisibility(View.INVISIBLE);
			}
			
			String cpass = ((EditText)(fl.findViewById(R.id.confirmpassword_text))).getText().toString();
			if(cpass.length()<6) {
				return;
			}
			
			
			if (StringVerifyUtil.isPasswdLegal(passwd, cpass)) {
				fl.findViewById(R.id.iv_notice_confirmpasswd).setVisibility(View.VISIBLE);
			} else {
				fl.findViewById(R.id.iv_notice_confirmpasswd).setVisibility(View.INVISIBLE);
			}			
		}
		
		/**
		 * Runs after the confirmation field changes. If the password is shorter than six
		 * characters, both ticks are hidden whatever the confirmation holds. A matching pair shows
		 * both ticks. A mismatch hides only the confirmation tick and leaves the password tick as
		 * it was.
		 */
		private void isCPasswdVailfy(String cpass) {
			String pass = ((EditText)(fl.findViewById(R.id.password_text))).getText().toString();
			// Example: password "abc" hides both ticks even if the confirmation is "abc".
			if (pass.length() < 6) {
				fl.findViewById(R.id.iv_notice_passwd).setVisibility(View.INVISIBLE);
				fl.findViewById(R.id.iv_notice_confirmpasswd).setVisibility(View.INVISIBLE);
				return;
			}
			
			if(StringVerifyUtil.isPasswdLegal(pass, cpass)){
				fl.findViewById(R.id.iv_notice_passwd).setVisibility(View.VISIBLE);
				fl.findViewById(R.id.iv_notice_confirmpasswd).setVisibility(View.VISIBLE);
			} else {
				fl.findViewById(R.id.iv_notice_confirmpasswd).setVisibility(View.INVISIBLE);
			}	
		}
	}
}
