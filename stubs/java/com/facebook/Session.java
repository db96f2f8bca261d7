// Stand-in for the Facebook Android SDK (sign-in and graph), which no registry serves. Plain: a
// session opens at once with a token; a permission request is granted through the graph stand-in
// (which may refuse it) and answers OPENED_TOKEN_UPDATED. The graph address is the string setting
// facebook_graph_url.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		final List<String> permissions;
		StatusCallback callback;

		public NewPermissionsRequest(Activity activity, String... permissions) {
			this.permissions = Arrays.asList(permissions);
		}

		public NewPermissionsRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	private static Session activeSession;

	final Context context;
	private SessionState state = SessionState.CREATED;
	private String accessToken;

	private Session(Context context) {
		this.context = context.getApplicationContext();
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		return openActiveSession(activity, allowLoginUI, Collections.<String>emptyList(), callback);
	}

	/** Opens a new active session at once with a new token; read permissions asked for here are granted through the graph stand-in. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, List<String> permissions, final StatusCallback callback) {
		// allowLoginUI is ignored: the session opens at once with a random 32-hex-character token,
		// and no login screen is ever shown.
		final Session session = new Session(activity);
		session.accessToken = UUID.randomUUID().toString().replace("-", "");
		session.state = SessionState.OPENED;
		activeSession = session;
		if (permissions.isEmpty()) {
			Request.post(new Runnable() {
				@Override
				public void run() {
					callback.call(session, session.state, null);
				}
			});
		} else {
			session.requestPermissions(new NewPermissionsRequest(activity, permissions.toArray(new String[0])).setCallback(callback), SessionState.OPENED);
		}
		return session;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	public SessionState getState() {
		return state;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void closeAndClearTokenInformation() {
		state = SessionState.CLOSED;
		accessToken = null;
	}

	/**
	 * Always false here, since no login activity is started; the Facebook SDK uses this call to
	 * finish a login it launched.
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		requestPermissions(request, SessionState.OPENED_TOKEN_UPDATED);
	}

	public void requestNewReadPermissions(NewPermissionsRequest request) {
		requestPermissions(request, SessionState.OPENED_TOKEN_UPDATED);
	}

	private void requestPermissions(final NewPermissionsRequest request, final SessionState grantedState) {
		Bundle params = new Bundle();
		params.putString("permission", android.text.TextUtils.join(",", request.permissions));
		new Request(this, "/me/permissions", params, HttpMethod.POST, new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				boolean granted = response.getGraphObject() != null;
				if (granted) {
					state = grantedState;
				}
				if (request.callback != null) {
					// On refusal the callback hears CLOSED_LOGIN_FAILED, but the session's own
					// state is left as it was, so isOpened() still reports true.
					request.callback.call(Session.this, granted ? state : SessionState.CLOSED_LOGIN_FAILED, null);
				}
			}
		}).executeAsync();
	}
}
