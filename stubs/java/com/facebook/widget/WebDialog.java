// Stand-in for the Facebook Android SDK's web dialogs, which no registry serves. Plain: show()
// posts the dialog's parameters to the graph stand-in's dialog route and completes with what it
// answers ({"cancelled":true} is the user closing the dialog).
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.StandInGraph;

import java.util.Iterator;

import org.json.JSONObject;

public class WebDialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	@SuppressWarnings("unchecked")
	private static class BuilderBase<CONCRETE extends BuilderBase<?>> {
		final Context context;
		final Session session;
		final String action;
		final Bundle parameters;
		OnCompleteListener listener;

		BuilderBase(Context context, Session session, String action, Bundle parameters) {
			this.context = context;
			this.session = session;
			this.action = action;
			this.parameters = parameters == null ? new Bundle() : parameters;
		}

		public CONCRETE setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return (CONCRETE) this;
		}

		public WebDialog build() {
			return new WebDialog(this);
		}
	}

	public static class FeedDialogBuilder extends BuilderBase<FeedDialogBuilder> {
		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			super(context, session, "feed", parameters);
		}
	}

	public static class RequestsDialogBuilder extends BuilderBase<RequestsDialogBuilder> {
		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			super(context, session, "apprequests", parameters);
		}
	}

	private final BuilderBase<?> builder;

	private WebDialog(BuilderBase<?> builder) {
		this.builder = builder;
	}

	/**
	 * No web view is shown: on a new thread the dialog's parameters are POSTed to the dialog route
	 * under facebook_graph_url, and the listener is then called on the main thread.
	 */
	public void show() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bundle values = null;
				FacebookException error = null;
				try {
					JSONObject answer = StandInGraph.dialog(builder.context, builder.session, builder.action, builder.parameters);
					if (answer.optBoolean("cancelled")) {
						error = new FacebookOperationCanceledException("dialog closed");
					} else {
						values = new Bundle();
						for (Iterator<String> keys = answer.keys(); keys.hasNext();) {
							String key = keys.next();
							// Each answer field is stored as a string, so a nested object or array
							// arrives as its JSON text.
							values.putString(key, answer.getString(key));
						}
					}
				} catch (Exception e) {
					error = e instanceof FacebookException ? (FacebookException) e : new FacebookException(String.valueOf(e));
				}
				final Bundle result = values;
				final FacebookException failure = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (builder.listener != null) {
							builder.listener.onComplete(result, failure);
						}
					}
				});
			}
		}).start();
	}
}
