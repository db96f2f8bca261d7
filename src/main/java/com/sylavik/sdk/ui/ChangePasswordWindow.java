/*
 * Builds the change-password panel shown inside the host activity: the constructor inflates the
 * layout, wires clicks, shows the current user name and attaches one TextChange watcher to each
 * password field. The watchers toggle tick icons live as the user types, using a six-character
 * threshold. The change button runs a separate check on trimmed input. If that passes, it shows a
 * progress dialog and hands the current and new password to BussinessCallsUtils, together with a
 * ChangePasswdDataCallBack that also receives the dialog.
 */
package com.sylavik.sdk.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavik.sdk.R;
import com.sylavik.sdk.business.BussinessCallsUtils;
import com.sylavik.sdk.business.ChangePasswdDataCallBack;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.utils.StringVerifyUtil;
import com.sylavik.sdk.widget.CustomProgressDialog;

/**
 * 修改密码窗口
 */
public class ChangePasswordWindow extends FrameLayout implements View.OnClickListener {
	public static final String TAG = "ChangePasswordWindow";
	private Activity mActivity;
	private View titleUjoyGame;
	private View titleUjoySetting;
	private TextView titleView;
	private TextView curUsernameView;
	private EditText currentPasswordText;
	private EditText newPasswordText;
	private EditText confirmPasswordText;
	private View changeButton;
	private CharSequence mUsername;
	/**
	 * Created anew for each submission that passes validation; the same instance is handed to the
	 * callback, and nothing else in this class dismisses it.
	 */
	private CustomProgressDialog dialog;
	private String newPassword;
	// 任务是否被手工取消
	private boolean taskisCanceled = false;

	/**
	 * Tags passed to each TextChange so afterTextChanged knows which field changed: PASSWD for the
	 * current password, NEWPASSWD for the new one, CPASSWD for the confirmation.
	 */
	private final int PASSWD = 1;
	private final int NEWPASSWD = 2;
	private final int CPASSWD = 3;

	public ChangePasswordWindow(Activity activity) {
		super(activity);
		inflate(activity, R.layout.ujoy_window_modifypwd, this);
		mActivity = activity;
		initLayoutParam();
	}

	/**
	 * Must run after inflate in the constructor, since every findViewById here looks up children
	 * of the inflated layout.
	 */
	void initLayoutParam() {
		titleUjoyGame = findViewById(R.id.title_left);
		titleUjoySetting = findViewById(R.id.title_right);
		titleView = (TextView) findViewById(R.id.title_text);
		curUsernameView = (TextView) findViewById(R.id.curusername_text);
		currentPasswordText = (EditText) findViewById(R.id.curpassword_text);
		newPasswordText = (EditText) findViewById(R.id.new_password_text);
		confirmPasswordText = (EditText) findViewById(
				R.id.confirm_password_text);
		changeButton = findViewById(R.id.change_password_btn);

		titleUjoyGame.setVisibility(View.VISIBLE);
		titleUjoySetting.setVisibility(View.VISIBLE);
		titleUjoyGame.setOnClickListener(this);
		titleUjoySetting.setOnClickListener(this);
		titleView.setText(R.string.changepsd_title_text);

		changeButton.setOnClickListener(this);

		// Read once at construction, so later changes to the stored user name reach neither the
		// label nor the name sent on submit.
		mUsername = UserInformation.getInstance().getUserName();// 取得当前用户名
		curUsernameView.setText(mUsername);
		currentPasswordText.addTextChangedListener(new TextChange(PASSWD,this));
		newPasswordText.addTextChangedListener(new TextChange(NEWPASSWD,this));
		confirmPasswordText.addTextChangedListener(new TextChange(CPASSWD,this));

	}

	/**
	 * 开始提交修改密码
	 */
	private void changePasswordAction() {
		// Reset on every submission so a cancel from an earlier dialog does not carry over; only
		// the dialog's cancel listener sets it to true.
		taskisCanceled = false;

		// Input is trimmed before every check and before sending, so a password typed with
		// surrounding spaces is sent without them.
		String _CurPassword = currentPasswordText.getText().toString().trim();
		String _NewPassword = newPasswordText.getText().toString().trim();
		String _ConfirmPassword = confirmPasswordText.getText().toString()
				.trim();

		// 验证输入内容是否正确
		if (_CurPassword.length() < 1 || _CurPassword.length() > 16) {
			// Checks run in field order and stop at the first failure, which gets the focus and a
			// toast; an empty current password, or one of 17 characters, fails here even if the
			// other fields are fine.
			currentPasswordText.requestFocus();
			Toast.makeText(mActivity, R.string.error_passwd, Toast.LENGTH_SHORT)
					.show();
		} else if (_NewPassword.length() < 1 || _NewPassword.length() > 16) {
			newPasswordText.requestFocus();
			Toast.makeText(mActivity, R.string.error_passwd, Toast.LENGTH_SHORT)
					.show();
		} else if (!StringVerifyUtil.isPasswdLegal(_NewPassword,
				_ConfirmPassword)) {
			// Reached only when both lengths are within 1 to 16; the pair check itself lies in
			// StringVerifyUtil.isPasswdLegal.
			confirmPasswordText.requestFocus();
			Toast.makeText(mActivity, R.string.error_cpasswd,
					Toast.LENGTH_SHORT).show();
		} else {
			// 显示请稍候提示框
			dialog = new CustomProgressDialog(mActivity);
			// Outside touches do not dismiss it, but a cancel such as a back press still can, and
			// that flips taskisCanceled.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					taskisCanceled = true;
				}
			});
			dialog.show();

			// 发送修改密码请求
			ChangePasswdDataCallBack callback = new ChangePasswdDataCallBack(
					mActivity,
					_NewPassword);
			callback.setDialog(dialog);
			BussinessCallsUtils.doChangePasswordAction(
					mActivity,
					mUsername.toString(),
					_CurPassword,
					_NewPassword, callback);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks from the right-hand title view reach this listener but match neither branch, so
		// they do nothing.
		if (changeButton.equals(v)) {
			changePasswordAction();
		} else if (titleUjoyGame.equals(v)) {
			goBack();
		}
	}

	private void goBack() {
		// Only an EntranceActivity host can pop the window stack; with any other host the back
		// button does nothing.
		if (mActivity instanceof EntranceActivity) {
			((EntranceActivity) mActivity).windowStackOpration();
		}
	}

	/**
	 * Watcher bound to one field by viewId; it looks up the tick icons through fl, which is the
	 * enclosing window.
	 */
	class TextChange implements TextWatcher {

		private int viewId;
		private FrameLayout fl;

		public TextChange(int viewId, FrameLayout fl) {
			this.viewId = viewId;
			this.fl = fl;

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String str = s.toString();
			switch (viewId) {
				case PASSWD:
					isPasswdVailfy(str);
					break;
				case NEWPASSWD:
					isNewPasswdVailfy(str);
					break;
				case CPASSWD:
					isCPasswdVailfy(str);
					break;
			}

		}

		/**
		 * 校验当前密码是否合法 如果长度大于等于6 提示成功
		 **/
		private void isPasswdVailfy(String pass) {
			// Uses the raw, untrimmed text with a six-character threshold, unlike the 1 to 16
			// check on submit: typing abc12 hides the tick, abc123 shows it.
			if (pass.length() >= 6) {
				fl.findViewById(R.id.iv_notice_curpassword).setVisibility(View.VISIBLE);
			} else {
				fl.findViewById(R.id.iv_notice_curpassword).setVisibility(View.INVISIBLE);
			}

		}

		/**
		 * 校验新密码是否合法 如果长度大于等于6 提示成功
		 **/
		private void isNewPasswdVailfy(String pass) {
			if (pass.length() >= 6) {
				fl.findViewById(R.id.iv_notice_new_password).setVisibility(View.VISIBLE);
			} else {
				fl.findViewById(R.id.iv_notice_new_password).setVisibility(View.INVISIBLE);
			}
			// Typing in the new field also refreshes the confirm tick, but only once the
			// confirmation holds six or more characters; below that the confirm icon keeps
			// whatever state it had.
			EditText confrimTxt = (EditText) fl
					.findViewById(R.id.confirm_password_text);
			String cpass = confrimTxt.getText().toString();
			if (cpass.length() >= 6) {
				if (StringVerifyUtil.isPasswdLegal(pass, cpass)) {
					fl.findViewById(R.id.iv_notice_confrim_password).setVisibility(View.VISIBLE);
				} else {
					fl.findViewById(R.id.iv_notice_confrim_password).setVisibility(View.INVISIBLE);
				}
			}

		}

		/**
		 * 校验确认密码是否合法 如果新密码和和确认密码一致，提示成功
		 **/
		private void isCPasswdVailfy(String cpass) {
			EditText newPasswordText = (EditText) fl
					.findViewById(R.id.new_password_text);
			String pass = newPasswordText.getText().toString();
			// A new password under six characters clears both ticks whatever the confirmation
			// says; otherwise a passing pair shows both, and a failing pair hides only the confirm
			// tick, leaving the new-password tick as it was.
			if (pass.length() < 6) {
				fl.findViewById(R.id.iv_notice_new_password).setVisibility(View.INVISIBLE);
				fl.findViewById(R.id.iv_notice_confrim_password).setVisibility(View.INVISIBLE);
			} else {
				if (StringVerifyUtil.isPasswdLegal(pass, cpass)) {
					fl.findViewById(R.id.iv_notice_new_password).setVisibility(View.VISIBLE);
					fl.findViewById(R.id.iv_notice_confrim_password).setVisibility(View.VISIBLE);
				} else {
					fl.findViewById(R.id.iv_notice_confrim_password).setVisibility(View.INVISIBLE);
				}
			}
		}
	}

}
