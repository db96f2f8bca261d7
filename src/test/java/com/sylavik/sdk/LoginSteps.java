package com.sylavik.sdk;

import android.app.Activity;
import android.widget.EditText;

import com.gm99.pal.xjcard;
import com.sylavik.sdk.data.UserInformation;

import standin.AppHost;

/** The login steps a player takes, from the game's login call, shared by the SDK tests. */
final class LoginSteps {

	private LoginSteps() {
	}

	/**
	 * Opens the login screen the way the game's own login call does and returns the activity the
	 * host shows next.
	 */
	static Activity openLogin(AppHost host) throws Exception {
		xjcard.legameLoginOn("");
		return host.showNext();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Normal login; waits until the SDK holds the user. */
	static Activity login(AppHost host, String name, String password) throws Exception {
		Activity login = openLogin(host);
		type(login, R.id.login_username_edittext, name);
		type(login, R.id.login_password_edittext, password);
		login.findViewById(R.id.login_signin_btn).performClick();
		// The click starts the login without finishing it; this wait lets callers read
		// UserInformation once the status is set.
		AppHost.waitUntil(() -> UserInformation.getInstance().getLoginStatus());
		return login;
	}

	/** Guest login by the device's MAC; waits until the SDK holds the user. */
	static void guestLogin(AppHost host) throws Exception {
		openLogin(host).findViewById(R.id.login_anonymous_btn).performClick();
		AppHost.waitUntil(() -> UserInformation.getInstance().getLoginStatus());
	}
}
