/*
 * Robolectric tests for the game-side jobs: the reminder alarm and its notification, the CG and
 * intro videos, the device queries xjcard answers for the native layer, the configuration list
 * MQService gives to bound clients, push messages, and cache downloads through DownloadTask. Each
 * test starts StandInServer and clears the shared ShadowPlatform.calls list first. Outcomes are
 * then checked through Robolectric shadows or through the strings recorded in that list. The
 * download tests turn listener callbacks into strings and poll with AppHost.waitUntil until the
 * expected event appears.
 */
package com.gm99.pal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.gm99.pal.launch.StudioActivity;
import com.gm99.pal.playvideo.VideoActivity;
import com.gm99.pal.playvideo.VideoView;
import com.sylavik.aidl.Info;
import com.sylavik.sdk.push.GCMIntentService;
import com.sylavik.sdk.utils.MQService;
import com.tencent.tp.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowStatFs;

import standin.AppHost;
import standin.ShadowPlatform;
import standin.StandInServer;

/** Game-side jobs: reminder, videos, the native game's device calls, MQService, downloads, push. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private Context app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		StandInServer.start(app);
		// The list is static and shared by every test, so clearing it keeps contains-checks from
		// matching calls made by an earlier test.
		ShadowPlatform.calls.clear();
	}

	private static void assertOpensGame(Notification notification) {
		ShadowPendingIntent pending = shadowOf(notification.contentIntent);
		// A pending intent can carry a stack of intents; the last one is the activity that ends up
		// on top, and it must be xjcard.
		assertEquals(xjcard.class.getName(), pending.getSavedIntents()[pending.getSavedIntents().length - 1].getComponent().getClassName());
	}

	@Test
	public void reminderIsArmedForNoonOrSixAndItsNotificationOpensTheGame() {
		AlarmReceiver.CreateAlarm(app);
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(shadowOf(am).getNextScheduledAlarm().triggerAtTime);
		// Only noon or six in the evening is accepted; the one-second slack lets a trigger time
		// computed just before this check still count as upcoming.
		assertTrue(at.get(Calendar.HOUR_OF_DAY) == 12 || at.get(Calendar.HOUR_OF_DAY) == 18);
		assertTrue(at.getTimeInMillis() > System.currentTimeMillis() - 1000);

		// Fires the receiver directly, as the alarm would, and expects its notification under id
		// 0.
		new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertOpensGame(shadowOf(nm).getNotification(0));
	}

	@Test
	public void cgVideoEndTellsTheNativeLayerAndCloses() throws Exception {
		AppHost host = new AppHost();
		host.launch(5000);
		xjcard.playCGVideo();
		Activity video = host.showNext();
		assertTrue(video instanceof VideoActivity);
		// Calls the video view's completion listener with a null player, as if playback had ended.
		shadowOf((VideoView) video.findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(null);
		assertTrue(ShadowPlatform.calls.contains("XJSendCGFinish()"));
		assertTrue(video.isFinishing());
	}

	@Test
	public void introVideoOpensTheGameWhenItEnds() {
		StudioActivity studio = Robolectric.buildActivity(StudioActivity.class).setup().get();
		VideoView view = (VideoView) studio.findViewById(R.id.videoView);
		// The intro plays the raw cg resource, addressed through the app's package name.
		assertEquals("android.resource://com.gm99.pal/" + R.raw.cg, shadowOf(view).getVideoURIString());
		shadowOf(view).getOnCompletionListener().onCompletion(null);
		assertEquals(xjcard.class.getName(), shadowOf(studio).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void nativeGameCallsReachTheDevice() throws Exception {
		new AppHost().launch(5000);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setNetworkOperator("46692");
		assertEquals("46692", xjcard.getCarrierInfo());
		assertEquals("WIFI", xjcard.getNetworkStatus());
		// Registers 300 available blocks. With the shadow's 4096-byte blocks that is 1228800
		// bytes, and 1228800 >> 20 is 1, so one whole MB is expected.
		ShadowStatFs.registerStats("/data/data", 1000, 500, 300);
		assertEquals((int) ((300L * 4096) >> 20), xjcard.GetFreeStorangeSize());
		assertEquals(Build.MODEL, xjcard.getDeviceType());
		// The prefix is matched as spelled, including "retio".
		assertTrue(xjcard.getScreenSize().startsWith("resolution retio: "));
		xjcard.OpenURL("http://127.0.0.1/news");
		// OpenURL starts its view intent on the application, so the next started activity is read
		// from there.
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1/news", view.getDataString());
	}

	@Test
	public void boundClientGetsTheConfigurationList() throws Exception {
		MQService service = Robolectric.buildService(MQService.class).create().get();
		// The service's binder is wrapped through the AIDL stub. Entries come back as "NAME:value"
		// strings, and the purchase key entry is last.
		List<String> values = Info.Stub.asInterface(service.onBind(new Intent())).getValue();
		assertTrue(values.contains("LOGINRELEASE_URL:" + app.getString(R.string.LOGINRELEASE_URL)));
		assertTrue(values.get(values.size() - 1).startsWith("google_play_key:pal.google.gold90, "));
	}

	@Test
	public void pushedMessageBecomesANotificationThatOpensTheApp() throws Exception {
		// Broadcasts the push action to this package only, as a push delivery would arrive; the
		// app's receiver is expected to start GCMIntentService.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
		push.setPackage(app.getPackageName());
		push.putExtra("message", "新活動開始了");
		app.sendBroadcast(push);
		AppHost.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
		Intent serviceIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), serviceIntent.getComponent().getClassName());

		// Robolectric records started services without running them, so the recorded intent is fed
		// to a service built here.
		Robolectric.buildService(GCMIntentService.class, serviceIntent).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		AppHost.waitUntil(() -> shadowOf(nm).size() == 1);
		Notification notification = shadowOf(nm).getNotification(0);
		assertEquals("新活動開始了", shadowOf(notification).getContentText().toString());
		assertEquals(app.getPackageName(), shadowOf(notification.contentIntent).getSavedIntent().getPackage());
	}

	/**
	 * Turns each DownloadTask callback into a string appended in arrival order, so tests can check
	 * both which events came and which came first.
	 */
	private static class Listener implements DownloadTask.DownloadListener {
		final List<String> events = new ArrayList<String>();

		public void onComplete() {
			events.add("complete");
		}

		public void onFailure(int errorCode) {
			events.add("failure " + errorCode);
		}

		public void onProgress(int done, int total) {
			events.add("progress " + done + "/" + total);
		}

		public void onNetworkError() {
			events.add("network");
		}

		public void onFileError() {
			events.add("file");
		}
	}

	@Test
	public void downloadReportsProgressAndCompletion() throws Exception {
		// Port 0 lets the system pick a free loopback port. The handler sends 20000 zero bytes
		// with a declared length, so the download knows its total.
		com.sun.net.httpserver.HttpServer files = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		byte[] body = new byte[20000];
		files.createContext("/patch.bin", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		files.start();
		try {
			Listener listener = new Listener();
			new DownloadTask(app, listener, "http://127.0.0.1:" + files.getAddress().getPort() + "/patch.bin").execute();
			AppHost.waitUntil(() -> listener.events.contains("complete"));
			assertTrue(listener.events.contains("progress 20000/20000"));
			// The file is stored in the cache directory under the last path segment of the URL.
			assertEquals(20000, new File(app.getCacheDir(), "patch.bin").length());
		} finally {
			files.stop(0);
		}
	}

	@Test
	public void downloadErrorsAreToldApart() throws Exception {
		Listener listener = new Listener();
		// Nothing is expected to answer on loopback port 1, so the connection fails and a network
		// error must be the first event.
		new DownloadTask(app, listener, "http://127.0.0.1:1/missing.bin").execute();
		AppHost.waitUntil(() -> !listener.events.isEmpty());
		assertEquals("network", listener.events.get(0));

		File cache = app.getCacheDir();
		// Only an empty directory can be deleted, so its files go first; a plain file then takes
		// the directory's place.
		for (File f : cache.listFiles()) {
			f.delete();
		}
		assertTrue(cache.delete() && cache.createNewFile());
		Listener fileListener = new Listener();
		// The URL is the same failing one as before, yet the first event must now be the file
		// error, so the unusable cache is reported before any connection failure.
		new DownloadTask(app, fileListener, "http://127.0.0.1:1/missing.bin").execute();
		AppHost.waitUntil(() -> !fileListener.events.isEmpty());
		assertEquals("file", fileListener.events.get(0));
	}
}
