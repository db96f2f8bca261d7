/*
 * Robolectric tests for the SDK's account windows, run after the game is launched through AppHost.
 * They cover registering, the account center for normal and guest users, password change and email
 * binding, upgrading a guest in the middle of a purchase, the agreement and web pages, and
 * automatic login from a remembered account. Dialogs are read and confirmed through ShadowDialog's
 * latest dialog, messages through the latest toast, and server-side effects through
 * StandInServer's accounts and orders maps. The purchase test turns on IabHelper store charges, so
 * tearDown turns them off again and the static flag does not carry into later tests.
 */
package com.sylavik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gm99.pal.xjcard;
import com.sylavik.iab.util.IabHelper;
import com.sylavik.sdk.api.UjoyCallback;
import com.sylavik.sdk.api.UjoyCallbackInstance;
import com.sylavik.sdk.api.UjoyCallbackType;
import com.sylavik.sdk.api.UjoyGameApi;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.data.UserType;
import com.sylavik.sdk.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.ShadowPlatform;
import standin.StandInServer;

/** Register, account center, password change, email binding, upgrade, web pages and auto login. */
@RunWith(RobolectricTestRunner.class)
public class AccountWindowsTest {

	private AppHost host;
	private StandInServer server;
	private xjcard game;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(RuntimeEnvironment.getApplication());
		ShadowPlatform.calls.clear();
		// Clears login state so each test starts logged out; the refused-center check depends on
		// it.
		UserInformation.getInstance().initUserInformation();
		host = new AppHost();
		game = (xjcard) host.launch(5000);
	}

	@After
	public void tearDown() {
		IabHelper.setStoreCharges(false);
	}

	private static void type(Activity a, int id, String text) {
		LoginSteps.type(a, id, text);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Returns false rather than throwing when the latest dialog has no content text view, so it
	 * can be polled while other dialogs are showing.
	 */
	private static boolean latestDialogSays(String text) {
		TextView content = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_info);
		return content != null && text.equals(content.getText().toString());
	}

	private static void confirmLatestDialog(int buttonId) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(buttonId).performClick();
	}

	private Activity login(String name, String password) throws Exception {
		return LoginSteps.login(host, name, password);
	}

	private Activity openCenter() throws Exception {
		// The center opens as a new activity, which showNext returns.
		xjcard.gameUserCenterView();
		return host.showNext();
	}

	@Test
	public void registerChecksItsFieldsThenLogsTheNewAccountIn() throws Exception {
		Activity window = LoginSteps.openLogin(host);
		// The register form replaces the login form in the same activity, so later lookups use the
		// same window.
		window.findViewById(R.id.btn_register).performClick();

		((CheckBox) window.findViewById(R.id.ujoy_remember_account)).setChecked(false);
		// With the ujoy_remember_account box unchecked, register shows the agreement dialog
		// instead of checking the fields; the box is ticked again after the dialog is confirmed.
		window.findViewById(R.id.register_button).performClick();
		assertEquals(window.getString(R.string.dialog_agreement_text),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_info)).getText().toString());
		confirmLatestDialog(R.id.dialog_sure_btn);
		((CheckBox) window.findViewById(R.id.ujoy_remember_account)).setChecked(true);

		// Fields are checked in order: the name, then the password, then whether the confirmation
		// matches.
		window.findViewById(R.id.register_button).performClick();
		assertEquals(window.getString(R.string.error_usrname), toast());
		type(window, R.id.username_edittext, "player01");
		window.findViewById(R.id.register_button).performClick();
		assertEquals(window.getString(R.string.error_passwd), toast());
		type(window, R.id.password_text, "newpass1");
		type(window, R.id.confirmpassword_text, "newpass2");
		// The mismatch notice appears as soon as the confirmation differs, before register is
		// pressed.
		assertEquals(View.VISIBLE, window.findViewById(R.id.iv_notice_passwd).getVisibility());
		window.findViewById(R.id.register_button).performClick();
		assertEquals(window.getString(R.string.error_cpasswd), toast());

		type(window, R.id.confirmpassword_text, "newpass1");
		window.findViewById(R.id.register_button).performClick();
		// The server refuses a taken name and shows its message in a dialog, which must be closed
		// before retrying.
		AppHost.waitUntil(() -> latestDialogSays("帳號已被使用"));
		confirmLatestDialog(R.id.dialog_sure_btn);

		type(window, R.id.username_edittext, "newplayer");
		window.findViewById(R.id.register_button).performClick();
		// Success needs both the new account on the server and the SDK logged in. The window is
		// finishing only once the result dialog is confirmed.
		AppHost.waitUntil(() -> server.accounts.containsKey("newplayer") && UserInformation.getInstance().getLoginStatus());
		confirmLatestDialog(R.id.dialog_sure_btn);
		assertTrue(window.isFinishing());
		assertTrue(ShadowPlatform.calls.toString().contains("XJSendLeGameLogin(" + server.accounts.get("newplayer").getString("userId")));
	}

	@Test
	public void accountCenterIsRefusedWhenLoggedOutAndShowsTheNormalUsersButtons() throws Exception {
		Activity refused = openCenter();
		// While logged out, the center closes itself straight away.
		assertTrue(refused.isFinishing());

		login("player01", "secret01");
		Activity center = openCenter();
		assertEquals("player01", ((TextView) center.findViewById(R.id.center_username_text)).getText().toString());
		assertEquals("player01@mail.example", ((TextView) center.findViewById(R.id.center_email_text)).getText().toString());
		// For this normal user, the first security button changes the password and the second logs
		// out.
		assertEquals(center.getString(R.string.center_changepwd_text), ((TextView) center.findViewById(R.id.account_security_btn1)).getText().toString());
		assertEquals(center.getString(R.string.center_logout_text), ((TextView) center.findViewById(R.id.account_security_btn2)).getText().toString());

		// the customer-service page loads through the passport's dirLogin, and back returns to the center
		center.findViewById(R.id.question_btn).performClick();
		String url = shadowOf((WebView) center.findViewById(R.id.pwv)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://mpassport.example/login/dirLogin?"));
		// The service page's address travels URL-encoded in the forward parameter of the
		// passport's login URL.
		assertTrue(url, url.contains("forward=" + java.net.URLEncoder.encode("http://127.0.0.1:18099/custom/toService.do?", "UTF-8")));
		center.findViewById(R.id.title_left).performClick();
		// Back restores the center view, which shows in the user name being visible again.
		assertEquals(View.VISIBLE, center.findViewById(R.id.center_username_text).getVisibility());

		// logout: dialog, LOGOUT callback, the game asks for login again
		center.findViewById(R.id.account_security_btn2).performClick();
		confirmLatestDialog(R.id.positiveButton);
		assertTrue(ShadowPlatform.calls.contains("XJSendNeedLogin()"));
	}

	@Test
	public void guestAccountCenterOffersUpgradeAndLogoutOnly() throws Exception {
		LoginSteps.guestLogin(host);
		Activity center = openCenter();
		// Guests get the upgrade button; logout moves to the first security button, and the second
		// button is hidden along with the name.
		assertEquals(View.VISIBLE, center.findViewById(R.id.upgrade_account_btn).getVisibility());
		assertEquals(center.getString(R.string.center_logout_text), ((TextView) center.findViewById(R.id.account_security_btn1)).getText().toString());
		assertEquals(View.GONE, center.findViewById(R.id.account_security_btn2).getVisibility());
		assertEquals(View.GONE, center.findViewById(R.id.center_username_text).getVisibility());
	}

	@Test
	public void passwordChangeAndEmailBindingReachTheServer() throws Exception {
		login("player02", "secret02");
		Activity center = openCenter();
		// For player02 the second security button opens email binding, not logout as it did for
		// player01.
		center.findViewById(R.id.account_security_btn2).performClick();
		type(center, R.id.bind_email_edittext, "not-an-email");
		center.findViewById(R.id.bind_email_btn).performClick();
		// An address that fails the check keeps focus in the field.
		assertTrue(center.findViewById(R.id.bind_email_edittext).isFocused());
		type(center, R.id.bind_email_edittext, "p2@mail.example");
		center.findViewById(R.id.bind_email_btn).performClick();
		AppHost.waitUntil(() -> "p2@mail.example".equals(server.accounts.get("player02").optString("email")));

		center = openCenter();
		// A fresh center is opened, and its first button leads to the password-change form.
		center.findViewById(R.id.account_security_btn1).performClick();
		// a change the server refuses keeps the remembered password
		type(center, R.id.curpassword_text, "wrong002");
		type(center, R.id.new_password_text, "better02");
		type(center, R.id.confirm_password_text, "better02");
		center.findViewById(R.id.change_password_btn).performClick();
		AppHost.waitUntil(() -> latestDialogSays("密碼錯誤"));
		confirmLatestDialog(R.id.dialog_sure_btn);
		assertEquals("secret02", SharedPreferencesHelper.getInstance().getRememberPwdData(center, "password"));

		type(center, R.id.curpassword_text, "secret02");
		type(center, R.id.new_password_text, "better02");
		type(center, R.id.confirm_password_text, "better02");
		center.findViewById(R.id.change_password_btn).performClick();
		// Success shows first on the server, and then the result dialog appears; confirming it
		// makes the game ask for login again.
		AppHost.waitUntil(() -> "better02".equals(server.accounts.get("player02").optString("password")));
		AppHost.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_btn) != null);
		confirmLatestDialog(R.id.dialog_sure_btn);
		assertTrue(ShadowPlatform.calls.contains("XJSendNeedLogin()"));
	}

	@Test
	public void upgradedGuestResumesThePendingPurchase() throws Exception {
		LoginSteps.guestLogin(host);
		assertEquals(UserType.ANYNOMOUS_TYPE, UserInformation.getInstance().getUserType());
		List<Map<String, String>> bound = new ArrayList<Map<String, String>>();
		// Two callbacks collect results: one for a guest's binding succeeding, one for in-app
		// billing.
		new UjoyGameApi(game).sqwSDKSetHWBindSuccessCallback(new UjoyCallback() {
			@Override
			public void callback(Map<String, String> res) {
				bound.add(res);
			}
		});
		List<Map<String, String>> paid = new ArrayList<Map<String, String>>();
		UjoyCallbackInstance.getInstance().setUjoyCallback(UjoyCallbackType.INAPPBILLING_TYPE, new UjoyCallback() {
			@Override
			public void callback(Map<String, String> res) {
				paid.add(res);
			}
		});
		// Lets the store charge so the resumed purchase can complete.
		IabHelper.setStoreCharges(true);

		xjcard.gameBillingPage("pal.google.gold90", "0.99", "3", "r1", "逍遙", "12", "90", "cp-2", "x");
		// A guest's purchase first asks to upgrade; confirming opens the upgrade window.
		confirmLatestDialog(R.id.positiveButton);
		Activity upgrade = host.showNext();
		type(upgrade, R.id.username_edittext, "guest01");
		type(upgrade, R.id.password_text, "guest01");
		type(upgrade, R.id.confirmpassword_text, "guest01");
		upgrade.findViewById(R.id.register_button).performClick();
		// After a first attempt whose password equals the name, no order may exist yet.
		assertTrue(server.orders.isEmpty());
		type(upgrade, R.id.password_text, "guestpw1");
		type(upgrade, R.id.confirmpassword_text, "guestpw1");
		upgrade.findViewById(R.id.register_button).performClick();
		// The account is created first, and the result dialog then has to be confirmed before the
		// bind callback and the purchase follow.
		AppHost.waitUntil(() -> server.accounts.containsKey("guest01"));
		AppHost.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_btn) != null);
		confirmLatestDialog(R.id.dialog_sure_btn);
		assertEquals(1, bound.size());
		AppHost.waitUntil(() -> !paid.isEmpty());
		// The resumed order is delivered and keeps cpOrderId "cp-2" from the eighth argument of
		// the billing call.
		assertEquals("delivered", server.orders.values().iterator().next().optString("state"));
		assertEquals("cp-2", server.orders.values().iterator().next().optString("cpOrderId"));
	}

	@Test
	public void agreementLinksShowTheServiceNoticeAndReturn() throws Exception {
		Activity register = LoginSteps.openLogin(host);
		register.findViewById(R.id.btn_register).performClick();
		// The agreement link swaps in the service notice, titled service_tips_title, and
		// btn_confrim returns to the form.
		register.findViewById(R.id.tv_agreement).performClick();
		assertEquals(register.getString(R.string.service_tips_title), ((TextView) register.findViewById(R.id.title_text)).getText().toString());
		register.findViewById(R.id.btn_confrim).performClick();
		// The register form is back when its confirm-password field exists again.
		assertTrue(register.findViewById(R.id.confirmpassword_text) != null);

		LoginSteps.guestLogin(host);
		// The upgrade window, opened here through UjoyGameApi, shows the same notice and returns
		// to its own form, with btn_confrim gone.
		new UjoyGameApi(game).sqwSDKPresentUserUpgradeView();
		Activity upgrade = host.showNext();
		upgrade.findViewById(R.id.tv_agreement).performClick();
		assertEquals(upgrade.getString(R.string.service_tips_title), ((TextView) upgrade.findViewById(R.id.title_text)).getText().toString());
		upgrade.findViewById(R.id.btn_confrim).performClick();
		assertTrue(upgrade.findViewById(R.id.register_button) != null);
		assertTrue(upgrade.findViewById(R.id.btn_confrim) == null);
	}

	@Test
	public void forgotPasswordOpensTheRetrievePageDirectlyAndBackReturnsToLogin() throws Exception {
		Activity window = LoginSteps.openLogin(host);
		window.findViewById(R.id.login_forget_password).performClick();
		// The retrieve-password page loads directly in the window's web view, with no login
		// redirect in front of it.
		String url = shadowOf((WebView) window.findViewById(R.id.pwv)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://mpassport.example/Account/findByEmail?"));
		assertEquals(window.getString(R.string.retrievepsd_title_text), ((TextView) window.findViewById(R.id.title_text)).getText().toString());
		// title_left leaves the web page and brings the login form back.
		window.findViewById(R.id.title_left).performClick();
		assertTrue(window.findViewById(R.id.login_signin_btn) != null);
	}

	@Test
	public void webPagesOpenTheAddressesTheirTypesName() throws Exception {
		// The official site opens without logging in, while the FAQ is reached from the center,
		// which needs a login.
		new UjoyGameApi(game).sqwSDKPresentOffcialWebsiteView();
		Activity official = host.showNext();
		assertTrue(shadowOf((WebView) official.findViewById(R.id.pwv)).getLastLoadedUrl().startsWith("http://127.0.0.1:18099/game/feed/default?"));

		login("player01", "secret01");
		Activity center = openCenter();
		center.findViewById(R.id.faq_btn).performClick();
		assertTrue(shadowOf((WebView) center.findViewById(R.id.pwv)).getLastLoadedUrl().startsWith("http://127.0.0.1:18099/custom/Faq?"));

		Activity register = LoginSteps.openLogin(host);
		register.findViewById(R.id.btn_register).performClick();
		register.findViewById(R.id.tv_privacy).performClick();
		String url = shadowOf((WebView) register.findViewById(R.id.pwv)).getLastLoadedUrl();
		// The privacy page, like the service page, is passed URL-encoded as the forward parameter.
		assertTrue(url, url.contains("forward=" + java.net.URLEncoder.encode("http://m.publisher.example/npc/privacy.html", "UTF-8")));
	}

	@Test
	public void rememberedLoginLogsInAutomatically() throws Exception {
		UjoyGameApi api = new UjoyGameApi(game);
		// Nothing is remembered yet, so auto login is not offered.
		assertFalse(api.sqwSDKWhetherCanAutoLogin(game));
		login("player01", "secret01");
		// Resetting the login state mimics a fresh start while the remembered account stays.
		// Clearing the calls makes sure the next native login comes from auto login alone.
		UserInformation.getInstance().initUserInformation();
		ShadowPlatform.calls.clear();
		assertTrue(api.sqwSDKWhetherCanAutoLogin(game));
		api.sqwSDKAutoLogin(game);
		// The test waits for the login status because auto login finishes after this call returns.
		AppHost.waitUntil(() -> UserInformation.getInstance().getLoginStatus());
		assertTrue(ShadowPlatform.calls.toString().contains("XJSendLeGameLogin(" + server.accounts.get("player01").getString("userId")));
	}
}
