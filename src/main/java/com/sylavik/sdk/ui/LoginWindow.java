/*
 * Builds the sign-in screen by inflating the login layout into this frame and sending the clicks
 * of its views to one onClick dispatcher. That dispatcher opens other windows through the hosting
 * EntranceActivity, toggles password visibility, saves the remember-account choice or starts a
 * login through BussinessCallsUtils. Saved accounts are loaded from AppUtil into mAllUsers. The
 * drop-down popup's CustomAdapter, its item clicks and its per-row delete buttons all read that
 * list. A delete reloads it from storage and refreshes the adapter. Password and anonymous logins
 * show a CustomProgressDialog and hand it to the LoginCallBack.
 */
package com.sylavik.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavik.sdk.R;
import com.sylavik.sdk.business.BussinessCallsUtils;
import com.sylavik.sdk.business.LoginCallBack;
import com.sylavik.sdk.data.UserData;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.AppUtil;
import com.sylavik.sdk.utils.SharedPreferencesHelper;
import com.sylavik.sdk.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class LoginWindow extends FrameLayout implements View.OnClickListener, Observer {
	public static final String TAG = "LoginWindow";

	private TextView						titleView;
	private View						titleUjoyGame;
	private View						titleUjoySite;
	private EditText					loginAccountText;
	private EditText					loginPasswordText;
	private ImageView					loginShowPassword;
	private CheckBox					loginRemeberPwd;
	private TextView					loginForgetPwd;
	private View						loginSignin;
	private Button						mBtnRegister;
	private View						loginAnonymous;
	private View						loginFaceBook;		//Facebook第三方登录按钮

	private ImageView					iv_dropdown;
	private CustomAdapter				mAdapter;						//数据适配器
	private PopupWindow					mPopupWindow;					//弹出窗口
	private ListView					mListView;

	private String						mPassword;
	private CustomProgressDialog		dialog;
	private boolean						displayPwdFlag	= false;						//显示密码标志
	private Activity					mActivity;
	/**
	 * The adapter, the item-click listener and the delete buttons all read this field on each use,
	 * so reassigning it after a delete is enough for all of them to see the reloaded list.
	 */
	private ArrayList<UserData>			mAllUsers		= new ArrayList<UserData>();
	private static final int			COLOR_PINK		= 0xFFFFE5D1;
	private static final int			COLOR_WHITE		= 0xFFFFFFFF;
	private static final int			COLOR_GRAY		= 0xFFD9D9D9;
	private static final int			COLOR_TRANSPARENT = 0x00000000;

	public LoginWindow(final Activity activity) {
		super(activity);
		inflate(activity, R.layout.ujoy_window_login, this);
		mActivity = activity;
		// Loaded before initLayoutParam, because the drop-down visibility check at the end of that
		// method reads this list.
		mAllUsers = AppUtil.getAllUserData(activity);
		initLayoutParam();
	}

	void initLayoutParam() {
		titleUjoyGame = findViewById(R.id.title_left);
		titleUjoySite = findViewById(R.id.title_right);
		titleView = (TextView) findViewById(R.id.title_text);
		loginAccountText = (EditText) findViewById(R.id.login_username_edittext);
		loginPasswordText = (EditText) findViewById(R.id.login_password_edittext);
		loginShowPassword = (ImageView) findViewById(R.id.password_display_btn);
		loginRemeberPwd = (CheckBox) findViewById(R.id.ujoy_remember_account);
		loginForgetPwd = (TextView) findViewById(R.id.login_forget_password);
		loginSignin = findViewById(R.id.login_signin_btn);
		mBtnRegister = (Button) findViewById(R.id.btn_register);
		loginAnonymous = findViewById(R.id.login_anonymous_btn);
		loginFaceBook = findViewById(R.id.login_facebook_btn);

		titleUjoyGame.setVisibility(View.VISIBLE);
		titleUjoySite.setVisibility(View.VISIBLE);
		titleUjoyGame.setOnClickListener(this);
		titleUjoySite.setOnClickListener(this);
		titleView.setText(R.string.login_view_text);
		loginShowPassword.setOnClickListener(this);
		loginRemeberPwd.setOnClickListener(this);
		loginForgetPwd.setOnClickListener(this);
		loginSignin.setOnClickListener(this);
		loginAnonymous.setOnClickListener(this);
		mBtnRegister.setOnClickListener(this);
		loginFaceBook.setOnClickListener(this);

		// When the remember flag is stored, the fields are prefilled from preferences and the
		// cursor is moved to the end of the account name.
		if (SharedPreferencesHelper.getInstance().getRememberAccount(mActivity)) {
			loginRemeberPwd.setChecked(true);
			loginAccountText.setText(SharedPreferencesHelper.getInstance().getRememberUserData(mActivity,
				"username"));
			loginPasswordText.setText(SharedPreferencesHelper.getInstance().getRememberPwdData(mActivity,
				"password"));
			loginAccountText.setSelection(loginAccountText.getText().toString().length());
		}
		iv_dropdown = (ImageView) findViewById(R.id.gm99_account_dropdown);
		mAdapter = new CustomAdapter();
		mListView = new ListView(mActivity);
		mListView.setAdapter(mAdapter);
		// Positions match indexes in mAllUsers because getCount returns its size; a pick closes
		// the popup and copies that account's passport and password into the fields.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
				mPopupWindow.dismiss();
				loginAccountText.setText(mAllUsers.get(position).getPassport());
				loginPasswordText.setText(mAllUsers.get(position).getPassword());
				loginAccountText.setSelection(loginAccountText.getText().toString().length());
			}

		});
		// The item selector, transparent cache hint and one-pixel gray divider make rows show
		// white normally and pink when pressed.
		mListView.setSelector(getSelectorDrawable());
		mListView.setCacheColorHint(COLOR_TRANSPARENT);
		mListView.setDivider(new ColorDrawable(COLOR_GRAY));
		mListView.setDividerHeight(1);
		mListView.setVerticalScrollBarEnabled(true);

		iv_dropdown.setOnClickListener(this);
		// Prefill must happen first, because this compares against the account field. With one
		// stored account "abc" and "abc" already typed there is nothing else to pick, so the arrow
		// is hidden. With a different single account, or with two or more, it is shown.
		if (mAllUsers.size() > 1) {
			iv_dropdown.setVisibility(View.VISIBLE);
		}else if(mAllUsers.size() == 1){
			UserData user = mAllUsers.get(0);
			if(!user.getPassport().equals(loginAccountText.getText().toString())){
				iv_dropdown.setVisibility(View.VISIBLE);
			}else{
				iv_dropdown.setVisibility(View.GONE);
			}
		}else {
			iv_dropdown.setVisibility(View.GONE);
		}
	}

	/**
	 * StateListDrawable uses the first entry whose states match, so the empty-state white entry is
	 * added last as the fallback; added first it would match every state.
	 */
	private StateListDrawable getSelectorDrawable() {
		StateListDrawable sd = new StateListDrawable();
		ColorDrawable normal = new ColorDrawable(COLOR_WHITE);
		ColorDrawable press = new ColorDrawable(COLOR_PINK);
		sd.addState(new int[] {android.R.attr.state_focused}, press);
		sd.addState(new int[] {android.R.attr.state_pressed}, press);
		sd.addState(new int[] {android.R.attr.state_selected}, press);
		sd.addState(new int[] {}, normal);
		return sd;
	}

	@Override
	public void onClick(View v) {

		// Compares against fields set in initLayoutParam, so clicks depend on that method having
		// run in the constructor.
		if (v.equals(titleUjoyGame)) {
			loadParentView();
		} else if (v.equals(titleUjoySite)) {
			showAccountCenter();
		} else if (v.equals(loginShowPassword)) {
			showPassword();
		} else if (v.equals(loginRemeberPwd)) {
			changeSaveStatus();
		} else if (v.equals(loginForgetPwd)) {
			showRetrievePassword();
		} else if (v.equals(iv_dropdown)) {
			showAllUsers();
		} else if (v.equals(loginSignin)) {
			normalLoginAction(loginAccountText, loginPasswordText);
		} else if (v.equals(mBtnRegister)) {
			showRegisterAccount();
		} else if (v.equals(loginAnonymous)) {
			thirdPartLoginAction(UserType.ANYNOMOUS_TYPE, null, null);
		} else if (v.equals(loginFaceBook)) {
			facebook();
		}
	}

	private void showAllUsers() {
		// Hides the keyboard first so it does not cover the list; this relies on getCurrentFocus
		// returning the focused account field.
		if (loginAccountText.isFocused()) {
			((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				mActivity.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Created once on first open; its width is read from the account field's parent
		// RelativeLayout at that moment, so the layout must already have been measured.
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(mListView, ((RelativeLayout) loginAccountText.getParent()).getWidth(),
				LayoutParams.WRAP_CONTENT);
			mPopupWindow.setFocusable(true);

			Drawable backgroud = getResources().getDrawable(R.drawable.gm99_dropdown_list_bg);
			backgroud.setAlpha(230);
			mPopupWindow.setBackgroundDrawable(backgroud);
		}
		// Anchored under the separator line; the data refresh makes the list match the current
		// mAllUsers.
		if (!mPopupWindow.isShowing()) {
			View view = findViewById(R.id.reg_separator_line1);
			mPopupWindow.showAsDropDown(view);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Facebook login runs with no progress dialog and a callback with a null password.
	 */
	private void facebook() {
		BussinessCallsUtils.doLoginAction(mActivity, UserType.FACEBOOK_TYPE,
			null, null, new LoginCallBack(mActivity, null));
	}

	/**
	 * @Title:  normalLoginAction
	 * @Description:  普通登录
	 * @param @param accountView
	 * @param @param pwdView 
	 * @return void
	 */
	private void normalLoginAction(EditText accountView, EditText pwdView) {
		// Both inputs are trimmed, so whitespace-only input counts as empty. An empty name focuses
		// the field and shows a toast; an empty password only takes focus.
		String _username = accountView.getText().toString().trim();
		mPassword = pwdView.getText().toString().trim();
		if (_username.length() < 1 ) {
			accountView.requestFocus();
			Toast.makeText(mActivity, R.string.error_email_usrname, Toast.LENGTH_SHORT).show();
		} else if (mPassword.length() < 1) {
			pwdView.requestFocus();
		} else {
			// The dialog cannot be closed by touching outside it, and its cancel listener adds no
			// behavior; the callback gets the dialog together with the password that was sent.
			dialog = new CustomProgressDialog(mActivity);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			dialog.show();

			LoginCallBack callback = new LoginCallBack(mActivity, mPassword);
			callback.setDialog(dialog);
			BussinessCallsUtils.doLoginAction(mActivity, UserType.NORMAL_TYPE, _username, mPassword, callback);
		}
	}

	/**
	 * This helper and the three below it do nothing unless the host activity is an
	 * EntranceActivity.
	 */
	private void showRegisterAccount() {
		if (mActivity instanceof EntranceActivity) {
			((EntranceActivity) mActivity).loadAccountRegisterView();
		}
	}

	private void showAccountCenter() {
		if (mActivity instanceof EntranceActivity) {
			((EntranceActivity) mActivity).loadAccountCenterView();
		}
	}

	private void loadParentView() {
		if (mActivity instanceof EntranceActivity) {
			((EntranceActivity) mActivity).windowStackOpration();
		}
	}

	private void showRetrievePassword() {
		if (mActivity instanceof EntranceActivity) {
			((EntranceActivity) mActivity).loadRetrievePasswordView();
		}
	}

	/**
	 * displayPwdFlag starts false, so the first tap switches to the visible-password input type
	 * and the second tap switches back.
	 */
	private void showPassword() {
		if (!displayPwdFlag) {
			loginPasswordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			loginShowPassword.setImageResource(R.drawable.ujoy_display_pwd);
			displayPwdFlag = true;
		} else {
			loginPasswordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			loginShowPassword.setImageResource(R.drawable.ujoy_display_cancel);
			displayPwdFlag = false;
		}
	}

	/**
	 * A CheckBox toggles itself before its click listener runs, so isChecked already holds the new
	 * state that gets stored.
	 */
	private void changeSaveStatus() {
		SharedPreferencesHelper.getInstance().setRememberAccount(mActivity, loginRemeberPwd.isChecked());
	}

	/**
	 * @Title:  thirdPartLoginAction
	 * @Description: 第三方登录动作
	 * @param @param type
	 * @param @param data
	 * @param @param loginId 
	 * @return void
	 */
	private void thirdPartLoginAction(UserType type, String data, String loginId) {
		// Anonymous login needs a MAC from UserInformation; when it is null only an error toast is
		// shown and no request is made.
		if (UserInformation.getInstance().getMAC() == null) {
			Toast.makeText(mActivity, R.string.error_third_login, Toast.LENGTH_SHORT).show();
		} else {
			dialog = new CustomProgressDialog(mActivity);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {

				}

			});
			if (mActivity != null) {
				dialog.show();
				LoginCallBack loginCallBack = new LoginCallBack(mActivity, null);
				loginCallBack.setDialog(dialog);
				BussinessCallsUtils
					.doLoginAction(mActivity, UserType.ANYNOMOUS_TYPE, null, null, loginCallBack);
			}
		}
	}

	/**
	 * Observer callback with an empty body; notifications have no effect on this view.
	 */
	@Override
	public void update(Observable observable, Object data) {
	}

	/**
	 * 登录界面下拉列表多用户数据适配器
	 */
	private class CustomAdapter extends BaseAdapter {
		public CustomAdapter() {
		}

		@Override
		public int getCount() {
			return mAllUsers.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the UserData; callers index mAllUsers directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			UserItem item;
			// Only UserItem rows are ever created here, so a recycled convertView can be cast back
			// to one.
			if (convertView == null) {
				item = new UserItem(mActivity);
			} else {
				item = (UserItem) convertView;
			}
			UserData temp = mAllUsers.get(position);
			item.name.setText(temp.getPassport());
			// A new listener is bound on every getView call, so a recycled row deletes the account
			// at its current position.
			item.btnDel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String currentText = loginAccountText.getText().toString().trim();
					UserData delUserData = mAllUsers.get(position);
					// After the stored file is deleted the list is reloaded from storage. If the
					// deleted account is the one in the field, the fields switch to the first
					// remaining account or are cleared. In that case auto-login is also turned off
					// and the remembered name and password are blanked.
					AppUtil.deleteDataFile(delUserData);
					mAllUsers = AppUtil.getAllUserData(mActivity);
					if (delUserData.getPassport().equals(currentText)) {
						if (mAllUsers.size() > 0) {
							loginAccountText.setText(mAllUsers.get(0).getPassport());
							loginPasswordText.setText(mAllUsers.get(0).getPassword());
							loginAccountText.setSelection(loginAccountText.getText().toString().length());
						} else {
							loginAccountText.setText("");
							loginPasswordText.setText("");
							loginAccountText.requestFocus();
						}
						SharedPreferencesHelper.getInstance().setAutoLoginFlag(mActivity, false);
						SharedPreferencesHelper.getInstance().setRememberUserData(mActivity, "");
						SharedPreferencesHelper.getInstance().setRememberPwdData(mActivity, "");
					}
					mAdapter.notifyDataSetChanged();
					// After a delete the arrow stays visible while any account remains; when none
					// remain it is hidden and an open popup is dismissed.
					if (mAllUsers.size() > 0) {
						iv_dropdown.setVisibility(View.VISIBLE);
					} else {
						iv_dropdown.setVisibility(View.GONE);
						if (mPopupWindow != null && mPopupWindow.isShowing()) {
							mPopupWindow.dismiss();
						}
					}
				}
			});
			return item;
		}
	}

	private class UserItem extends LinearLayout {
		public TextView name;  
		public ImageView btnDel;

		/**
		 * Each drop-down row is a horizontal layout holding the inflated account label and delete
		 * icon, exposed as public fields for the adapter.
		 */
		public UserItem(Context context) {
			super(context);
			setOrientation(LinearLayout.HORIZONTAL);
			setGravity(Gravity.CENTER_VERTICAL);
			inflate(mActivity, R.layout.gm99_user_item, this);
			name = (TextView) findViewById(R.id.gm99_user_item_account);
			btnDel = (ImageView) findViewById(R.id.gm99_user_item_del);
		}
	}
}
