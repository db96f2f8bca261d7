/*
 * Builds the account center panel from a layout and decides which of three generic security
 * buttons become change-password, bind-email and logout. That choice depends on the user type in
 * the UserInformation singleton and on whether an email is on record. Clicks are matched by
 * identity to small methods that forward to the host EntranceActivity and do nothing under any
 * other host. Logout goes through a confirmation dialog. On confirmation it ends the Facebook
 * session, clears the login status and auto-login flag, leaves the panel, and then fires the
 * registered logout callback.
 */
package com.sylavik.sdk.ui;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavik.sdk.R;
import com.sylavik.sdk.api.UjoyCallbackInstance;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.SharedPreferencesHelper;
import com.sylavik.sdk.utils.TmacFB;
import com.sylavik.sdk.utils.WebViewUtil;
import com.sylavik.sdk.widget.CustomDialog;

public class AccountCenterWindow extends FrameLayout implements View.OnClickListener {
	
	private Button question_btn;
	private Button search_result_btn;
	private Button faq_btn;
	private Button contact_btn;
	
	private Activity mActivity;

	private TextView titleView;
	private TextView accountInfo;
	
	private TextView usernameText;
	private TextView emailText;
	private TextView bindText;
	
	/**
	 * Acts as the back control in the title bar; a click on it goes through goBack.
	 */
	private View titleUjoyGame;
	private View upgradeButton;
	/**
	 * Set to account_security_btn1, btn2 or btn3 depending on the user type and email, so its
	 * position in the layout varies per user.
	 */
	private Button logoutButton;
	/**
	 * Only assigned for NORMAL_TYPE users; it stays null for Facebook and anonymous users.
	 */
	private Button changeButton;
	/**
	 * Only assigned for NORMAL_TYPE users with no email on record; otherwise null.
	 */
	private Button bindButton;

	private RelativeLayout rechargePart;

	public AccountCenterWindow(Activity activity) {
		super(activity);

		// The layout must be inflated into this view before initLayoutParam runs, because every
		// findViewById there searches the inflated children.
		inflate(activity, R.layout.ujoy_window_account_center, this);
		mActivity = activity;
		initLayoutParam();

	}

	void initLayoutParam() {
		titleUjoyGame = findViewById(R.id.title_left);
		titleView = (TextView) findViewById(R.id.title_text);

		accountInfo = (TextView) findViewById(R.id.mark_count_text);
		upgradeButton = findViewById(R.id.upgrade_account_btn);
		question_btn = (Button) findViewById(R.id.question_btn);
		search_result_btn = (Button)findViewById(R.id.search_result_btn);
		faq_btn = (Button) findViewById(R.id.faq_btn);
		contact_btn = (Button) findViewById(R.id.contact_btn);
		
		rechargePart = (RelativeLayout) findViewById(R.id.recharge_center_layout);
		bindText = (TextView) findViewById(R.id.upgrade_account_text);
		
		// not to display
		rechargePart.setVisibility(View.GONE);

		// Upgrade is offered only to users who are neither bound nor NORMAL_TYPE, which leaves
		// unbound Facebook and anonymous accounts.
		if (UserInformation.getInstance().isBind() || UserInformation.getInstance().getUserType()==UserType.NORMAL_TYPE) {
			upgradeButton.setVisibility(View.GONE);
		}
		
		String email;
		// Each case claims security buttons in order from btn1, so logout lands on the first slot
		// not used by another action. For example, a normal user with no email gets change on
		// btn1, bind on btn2 and logout on btn3.
		switch (UserInformation.getInstance().getUserType()) {
		case NORMAL_TYPE:
			changeButton = (Button)findViewById(R.id.account_security_btn1);
			usernameText = (TextView)findViewById(R.id.center_username_text);
			email = UserInformation.getInstance().getUserEmail();
			// A null or empty email counts as missing, so the second slot becomes a bind-email
			// button instead of logout.
			if(email != null && !email.equals("")){
				logoutButton = (Button)findViewById(R.id.account_security_btn2);
				emailText = (TextView)findViewById(R.id.center_email_text);
				emailText.setVisibility(View.VISIBLE);
				emailText.setText(UserInformation.getInstance().getUserEmail());
			} else {				
				bindButton = (Button)findViewById(R.id.account_security_btn2);	
				logoutButton = (Button)findViewById(R.id.account_security_btn3);
				bindButton.setText(R.string.center_bindemail_text);
				bindButton.setVisibility(View.VISIBLE);
				bindButton.setOnClickListener(this);
			}
			
			accountInfo.setText(R.string.center_ujoy_account);
			usernameText.setVisibility(View.VISIBLE);
			usernameText.setText(UserInformation.getInstance().getUserName());
			changeButton.setText(R.string.center_changepwd_text);
			changeButton.setVisibility(View.VISIBLE);
			changeButton.setOnClickListener(this);
			
			break;

		case FACEBOOK_TYPE: 
			logoutButton = (Button)findViewById(R.id.account_security_btn1);	
			accountInfo.setText(R.string.center_facebook_account);
			
			break;
		// Anonymous users leave accountInfo at whatever text the layout gives it; only logout is
		// wired.
		case ANYNOMOUS_TYPE: 
			logoutButton = (Button)findViewById(R.id.account_security_btn1);	
			
			break;
		default:
			break;
		}
		
		
		titleUjoyGame.setVisibility(View.VISIBLE);
		titleUjoyGame.setOnClickListener(this);
		titleView.setText(R.string.center_title_text);
		
		// Relies on one of the three cases above having assigned logoutButton.
		logoutButton.setText(R.string.center_logout_text);
		logoutButton.setVisibility(View.VISIBLE);
		logoutButton.setOnClickListener(this);
		
		upgradeButton.setOnClickListener(this);
		question_btn.setOnClickListener(this);
		search_result_btn.setOnClickListener(this);
		faq_btn.setOnClickListener(this);
		contact_btn.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		if (upgradeButton.equals(v)) {
			showuUpgrade();
		} else if (v.equals(changeButton)) {
			showChangePassword();
		} else if(v.equals(bindButton)){
			showBindEmail();
		} else if (logoutButton.equals(v)) {
			showLogoutDialog();
		} else if (titleUjoyGame.equals(v)) {
			goBack();
		} else if (question_btn.equals(v)){
			showQuestion();
		} else if (search_result_btn.equals(v)){
			showResult();
		} else if (faq_btn.equals(v)){
			showFaq();
		} else if (contact_btn.equals(v)){
			showContact();
		}
	}
	
	private void showQuestion() {
		// Every navigation helper below repeats this instanceof check, so the panel only navigates
		// when hosted by EntranceActivity.
		if (mActivity instanceof EntranceActivity) {
			((EntranceActivity) mActivity).loadCustomWebSite(WebViewUtil.WebType.CENTER);
		}
	}
	
	private void showResult() {
		if (mActivity instanceof EntranceActivity) {
			((EntranceActivity) mActivity).loadCustomWebSite(WebViewUtil.WebType.PERFECT);
		}
	}
	
	private void showFaq() {
		if (mActivity instanceof EntranceActivity) {
			((EntranceActivity) mActivity).loadCustomWebSite(WebViewUtil.WebType.NFAQ);
		}
	}
	
	private void showContact() {
		if (mActivity instanceof EntranceActivity) {
			((EntranceActivity) mActivity).loadCustomWebSite(WebViewUtil.WebType.NCONTACT);
		}
	}

	private void showuUpgrade() {
		if (mActivity instanceof EntranceActivity) {
			((EntranceActivity) mActivity).loadUpgradeAccountView();
		}
	}

	private void showChangePassword() {
		if (mActivity instanceof EntranceActivity) {
			((EntranceActivity) mActivity).loadChangePasswordView();
		}
	}

	private void showBindEmail() {
		if(mActivity instanceof EntranceActivity){
			((EntranceActivity)mActivity).loadBindEmailView();
		}
	}
	
	private void goBack() {		
		if (mActivity instanceof EntranceActivity) {			
			((EntranceActivity) mActivity).windowStackOpration();		
		}	
	}	
	
	/**
	 * Builds a dialog from the logout layout; showWindowDetail wires its yes/no buttons and
	 * message once the window exists.
	 */
	private void showLogoutDialog() {
		final CustomDialog mCustomDialog = new CustomDialog(mActivity,
				R.style.MyDialog);
		mCustomDialog.showDialog(R.layout.ujoy_logout_dialog,
				new CustomDialog.ICustomDialog() {

					@Override
					public void showWindowDetail(Window window) {
						Button yes = (Button) window
								.findViewById(R.id.positiveButton);
						yes.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The dialog is closed first so it does not stay on screen over
								// the panel that goBack leaves.
								mCustomDialog.dismissDialog();
								
								// Clearing the Facebook session, the in-memory login status and
								// the stored auto-login flag happens before the logout callback
								// fires. The game therefore sees a fully logged-out state when it
								// is notified.
								TmacFB.getInstance().logoutByFB();
								UserInformation.getInstance().setLoginStatus(
										false);
								SharedPreferencesHelper.getInstance()
										.setAutoLoginFlag(mActivity, false);
								goBack();
								// The logout callback is invoked with null as its argument.
								UjoyCallbackInstance.getInstance()
										.getLogoutCallBack().callback(null);
							}
						});

						Button no = (Button) window
								.findViewById(R.id.negativeButton);
						no.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								mCustomDialog.dismissDialog();
							}
						});

						TextView content = (TextView) window
								.findViewById(R.id.message);
						content.setText(R.string.dialog_logout_text);
					}

					@Override
					public boolean onKeyDown(int keyCode, KeyEvent event) {
						// Returning false leaves key events unconsumed by this handler.
						return false;
					}
				});
	}
}
