/*
 * Wraps username and password entries, built from JSON text or from two strings, and sets a
 * storage path named after the username.
 */
package com.sylavik.sdk.data;

import com.sylavik.sdk.utils.Constant;

public class UserData extends BaseData {

	private static final long serialVersionUID = 1L;
	public static final String GAMEACCOUNT = "username";
	public static final String PASSWORD = "password";

	public UserData(String jsonObject) {
		super(jsonObject);

		// Runs after super so getPassport reads the username just parsed; if that key is missing,
		// the path uses an empty name.
		setPath(Constant.USER_DATA_PATH, getPassport());

	}

	public UserData(String gameAccount, String password) {
		super(createJson(GAMEACCOUNT, gameAccount, PASSWORD, password));

		setPath(Constant.USER_DATA_PATH, gameAccount);

	}

	/**
	 * Returns "" when the username key is absent, and otherwise the stored value's toString.
	 */
	public String getPassport() {
		String passport = "";
		if (containsKey(GAMEACCOUNT)) {
			passport = get(GAMEACCOUNT).toString();
		}
		return passport;
	}

	/**
	 * Null is stored as "", so reading back a value written here never yields null.
	 */
	public void setPassport(String passport) {
		put(GAMEACCOUNT, passport == null ? "" : passport);
	}

	public String getPassword() {
		String password = "";
		if (containsKey(PASSWORD)) {
			password = get(PASSWORD).toString();
		}
		return password;
	}

	public void setPassword(String password) {
		put(PASSWORD, password == null ? "" : password);
	}

}
