/*
 * Robolectric tests for account work that the native game starts through static calls on xjcard:
 * password and guest login, the saved-account dropdown, logout, and reporting the chosen server.
 * Each test resets UserInformation, deletes the saved user files and launches the game through
 * AppHost, and most then open the login window through LoginSteps. Results are checked on the
 * windows, in Robolectric toasts, in the StandInServer's account and server maps, and in the
 * native call strings collected by ShadowPlatform.
 */
package com.sylavik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.text.InputType;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gm99.pal.xjcard;
import com.sylavik.sdk.data.UserInformation;
import com.sylavik.sdk.ui.LoginWindow;
import com.sylavik.sdk.utils.AppUtil;
import com.sylavik.sdk.utils.Constant;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.ShadowPlatform;
import standin.StandInServer;

/** Account jobs from the native game's static calls on xjcard, through the SDK's windows. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private AppHost host;
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(RuntimeEnvironment.getApplication());
		ShadowPlatform.calls.clear();
		// Resets the singleton's login state so one test's login cannot carry into the next.
		UserInformation.getInstance().initUserInformation();
		// Deleting the saved user files empties the dropdown; listFiles gives null when the folder
		// is missing, and the loop guard allows for that.
		File[] saved = new File(Constant.USER_DATA_PATH).listFiles();
		for (int i = 0; saved != null && i < saved.length; i++) {
			saved[i].delete();
		}
		host = new AppHost();
		host.launch(5000);
	}

	private Activity openLogin() throws Exception {
		return LoginSteps.openLogin(host);
	}

	private static void type(Activity a, int id, String text) {
		LoginSteps.type(a, id, text);
	}

	/**
	 * Returns true once any recorded call begins with prefix. A prefix is used because full calls
	 * carry values, such as a user id made by the server, that are known only later.
	 */
	private boolean nativeCallStarting(String prefix) {
		// The scan runs while holding the list's monitor.
		synchronized (ShadowPlatform.calls) {
			for (String call : ShadowPlatform.calls) {
				if (call.startsWith(prefix)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void normalLoginReachesTheGameAndIsRememberedInTheDropdown() throws Exception {
		Activity login = openLogin();
		type(login, R.id.login_username_edittext, "player01");
		type(login, R.id.login_password_edittext, "secret01");
		login.findViewById(R.id.login_signin_btn).performClick();
		// Waits for the login to reach the native layer before reading the user id the server
		// assigned.
		AppHost.waitUntil(() -> nativeCallStarting("XJSendLeGameLogin("));

		String userId = server.accounts.get("player01").getString("userId");
		assertTrue(ShadowPlatform.calls.toString(), nativeCallStarting("XJSendLeGameLogin(" + userId + ", "));
		assertTrue(login.isFinishing());
		assertTrue(UserInformation.getInstance().getLoginStatus());
		// The account is also stored for later logins, first in the saved list.
		assertEquals("player01", AppUtil.getAllUserData(login).get(0).getPassport());
		// the push token the SDK holds reaches the native layer too
		assertTrue(nativeCallStarting("XJSetDeviceToken(standin-"));

		// next time the account is prefilled, and a lone saved account that is already there needs no dropdown
		Activity again = openLogin();
		assertEquals("player01", ((EditText) again.findViewById(R.id.login_username_edittext)).getText().toString());
		assertEquals("secret01", ((EditText) again.findViewById(R.id.login_password_edittext)).getText().toString());
		assertEquals(View.GONE, again.findViewById(R.id.gm99_account_dropdown).getVisibility());
	}

	@Test
	public void savedAccountsCanBePickedAndDeletedFromTheDropdown() throws Exception {
		// Signs in two accounts one after the other, waiting for each window to finish so that
		// both end up saved.
		for (String[] account : new String[][] { { "player01", "secret01" }, { "player02", "secret02" } }) {
			Activity login = openLogin();
			type(login, R.id.login_username_edittext, account[0]);
			type(login, R.id.login_password_edittext, account[1]);
			login.findViewById(R.id.login_signin_btn).performClick();
			AppHost.waitUntil(() -> login.isFinishing());
		}
		Activity login = openLogin();
		assertEquals(View.VISIBLE, login.findViewById(R.id.gm99_account_dropdown).getVisibility());
		login.findViewById(R.id.gm99_account_dropdown).performClick();
		// The dropdown list is a private field of the LoginWindow view, read by reflection from
		// the first child of the content container.
		java.lang.reflect.Field list = LoginWindow.class.getDeclaredField("mListView");
		list.setAccessible(true);
		ViewGroup container = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
		ListView users = (ListView) list.get(container.getChildAt(0));
		assertEquals(2, users.getAdapter().getCount());
		// The saved order is not assumed: if row 0 shows player02, then player01 is row 1,
		// otherwise it is row 0.
		int other = "player02".equals(((TextView) users.getAdapter().getView(0, null, users).findViewById(R.id.gm99_user_item_account)).getText().toString()) ? 1 : 0;
		users.performItemClick(null, other, other);
		assertEquals("player01", ((EditText) login.findViewById(R.id.login_username_edittext)).getText().toString());
		assertEquals("secret01", ((EditText) login.findViewById(R.id.login_password_edittext)).getText().toString());

		// Deleting player01's row leaves one saved account, and the fields switch to the one that
		// remains.
		users.getAdapter().getView(other, null, users).findViewById(R.id.gm99_user_item_del).performClick();
		assertEquals(1, AppUtil.getAllUserData(login).size());
		assertEquals("player02", ((EditText) login.findViewById(R.id.login_username_edittext)).getText().toString());
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndEmptyNameIsRefused() throws Exception {
		Activity login = openLogin();
		// With both fields empty, sign-in is refused on the name first.
		login.findViewById(R.id.login_signin_btn).performClick();
		assertEquals(login.getString(R.string.error_email_usrname), ShadowToast.getTextOfLatestToast());

		EditText password = (EditText) login.findViewById(R.id.login_password_edittext);
		// The display button toggles the password field between visible and hidden text on each
		// click.
		login.findViewById(R.id.password_display_btn).performClick();
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
		login.findViewById(R.id.password_display_btn).performClick();
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

		type(login, R.id.login_username_edittext, "player01");
		// With a name but no password, sign-in moves focus to the password field instead.
		login.findViewById(R.id.login_signin_btn).performClick();
		assertTrue(login.findViewById(R.id.login_password_edittext).isFocused());

		type(login, R.id.login_password_edittext, "wrong");
		login.findViewById(R.id.login_signin_btn).performClick();
		// The toast shows the server's own message, the user stays logged out, and the window
		// stays open.
		AppHost.waitUntil(() -> "密碼錯誤".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(UserInformation.getInstance().getLoginStatus());
		assertFalse(login.isFinishing());
	}

	@Test
	public void guestLoginUsesTheDeviceMacAndNeedsOne() throws Exception {
		Activity login = openLogin();
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// With no MAC, guest login is refused; initCellPhoneInfo is run again after each change so
		// the SDK reads the current MAC.
		shadowOf(info).setMacAddress(null);
		UserInformation.getInstance().initCellPhoneInfo(login);
		login.findViewById(R.id.login_anonymous_btn).performClick();
		assertEquals(login.getString(R.string.error_third_login), ShadowToast.getTextOfLatestToast());

		shadowOf(info).setMacAddress("02:11:22:33:44:55");
		UserInformation.getInstance().initCellPhoneInfo(login);
		login.findViewById(R.id.login_anonymous_btn).performClick();
		AppHost.waitUntil(() -> nativeCallStarting("XJSendLeGameLogin("));
		// On the server, the guest account is keyed by "mac_" followed by the MAC.
		assertTrue(server.accounts.containsKey("mac_02:11:22:33:44:55"));
	}

	@Test
	public void logoutTellsTheGameToAskForLoginAgain() throws Exception {
		// Logout is called with an empty argument, and the game must then be told to ask for
		// login.
		xjcard.legameLoginOut("");
		assertTrue(ShadowPlatform.calls.contains("XJSendNeedLogin()"));
		assertFalse(UserInformation.getInstance().getLoginStatus());
	}

	@Test
	public void enterServerIsReportedForTheLoggedInAccount() throws Exception {
		Activity login = openLogin();
		type(login, R.id.login_username_edittext, "player02");
		type(login, R.id.login_password_edittext, "secret02");
		login.findViewById(R.id.login_signin_btn).performClick();
		AppHost.waitUntil(() -> UserInformation.getInstance().getLoginStatus());

		// The server id is passed as an int, and the server records it as the string "7" under the
		// account name.
		xjcard.gameSendSelectSever(7);
		AppHost.waitUntil(() -> "Enter Server Success!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("7", server.enteredServers.get("player02"));
	}
}
