// Stand-in for the Facebook Android SDK (sign-in and graph), which no registry serves. Plain.
package com.facebook;

public class FacebookException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public FacebookException(String message) {
		super(message);
	}
}
