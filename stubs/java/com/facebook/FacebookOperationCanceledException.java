// Stand-in for the Facebook Android SDK (sign-in and graph), which no registry serves. Plain.
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
	private static final long serialVersionUID = 1L;

	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
