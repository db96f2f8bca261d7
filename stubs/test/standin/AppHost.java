// Plays the host's part that Android plays on a device, inside Robolectric: looks the LAUNCHER
// activity up from the manifest, launches it, follows each activity it starts while the main
// looper runs its delays, and prints each screen (activity and the texts on it). The app's own
// classes do the rest.
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

public class AppHost {

	/** Each activity shown, in order. */
	public final List<Activity> shown = new ArrayList<Activity>();
	private final List<ActivityController<? extends Activity>> live = new ArrayList<ActivityController<? extends Activity>>();
	private final List<ActivityController<? extends Activity>> started = new ArrayList<ActivityController<? extends Activity>>();

	/** Starts the app from its LAUNCHER entry and follows it until no activity starts for maxIdleMillis. */
	public Activity launch(long maxIdleMillis) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		install(app);
		Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity current = show(main);
		long idle = 0;
		while (idle < maxIdleMillis) {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// Intents with no component are dropped unshown, where Android would resolve an
			// implicit intent to an activity that handles it.
			if (next != null && next.getComponent() != null) {
				current = show(next);
				idle = 0;
			} else {
				ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
				idle += 100;
			}
		}
		return current;
	}

	/** Installs the app as Android does: signed (stand-in certificate bytes), on a device that is on Wi-Fi. */
	private static void install(Context app) {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("stand-in signing certificate".getBytes()) };
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		ReflectionHelpers.setField(wifi, "mSubtypeName", "");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
	}

	/** Shows one activity as Android would: finished ones get no onStart/onResume, and are then destroyed. */
	@SuppressWarnings("unchecked")
	public Activity show(Intent intent) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).create();
		Activity activity = controller.get();
		if (!activity.isFinishing()) {
			controller.start().postCreate(null).resume().visible();
		}
		ShadowLooper.idleMainLooper();
		destroyFinished();
		if (!activity.isFinishing()) {
			started.add(controller);
		}
		live.add(controller);
		shown.add(activity);
		System.out.println("screen: " + describe(activity));
		return activity;
	}

	/** Destroys the activities that have finished, as Android does once they have left the screen. */
	public void destroyFinished() {
		for (ActivityController<? extends Activity> previous : new ArrayList<ActivityController<? extends Activity>>(live)) {
			if (previous.get().isFinishing()) {
				if (started.contains(previous)) {
					previous.pause().stop();
				}
				previous.destroy();
				live.remove(previous);
			}
		}
	}

	/** Recreates a shown activity as a rotation does, and returns the new instance. */
	public Activity rotate(Activity activity) {
		for (ActivityController<? extends Activity> controller : live) {
			if (controller.get() == activity) {
				// The configuration stays as it was, so unlike a real rotation the orientation and
				// its resources do not change.
				controller.recreate();
				shown.add(controller.get());
				return controller.get();
			}
		}
		throw new IllegalArgumentException("not shown: " + activity);
	}

	/** Runs the main looper, with real time passing for network threads, until the condition holds. */
	public static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in 20 s");
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}

	/** The next activity the app started, shown as Android would show it. */
	public Activity showNext() throws Exception {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null ? null : show(next);
	}

	public static String describe(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : "") + " " + texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

}
