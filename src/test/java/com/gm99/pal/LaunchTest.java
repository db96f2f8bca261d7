/*
 * Robolectric tests for the launch chain. AppHost launches the game from the launcher entry, and
 * the tests check which activities were shown, that the SDK object and its callbacks were set up,
 * and that the reminder was armed. A second test checks the height of the letterbox bars on a tall
 * screen.
 */
package com.gm99.pal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gm99.pal.launch.LogoActivity;
import com.sylavik.sdk.api.UjoyCallbackInstance;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.AppHost;
import standin.ShadowPlatform;
import standin.StandInServer;

/** G1: the launch chain from the LAUNCHER, and the letterbox bars on tall screens. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.start(RuntimeEnvironment.getApplication());
		ShadowPlatform.calls.clear();
	}

	@Test
	public void launcherGoesThroughSplashToGameWithTheSdkSetUp() throws Exception {
		AppHost host = new AppHost();
		xjcard game = (xjcard) host.launch(5000);

		// Three activities are shown in order: the launcher entry, which finishes itself, then
		// LogoActivity, then the game.
		assertEquals(3, host.shown.size());
		assertTrue(host.shown.get(0).isFinishing());
		assertTrue(host.shown.get(1) instanceof LogoActivity);
		assertNotNull(game.ujoyGame);
		// the first, unset-up start armed the reminder alarm
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		assertNotNull(shadowOf(am).getNextScheduledAlarm());
		// the game's callbacks are registered: a login reaches the native layer
		Map<String, String> login = new HashMap<String, String>();
		login.put("gameID", "1001");
		login.put("sign", "S");
		login.put("timeStamp", "T");
		UjoyCallbackInstance.getInstance().getLoginCallBack().callback(login);
		// The login map's gameID, sign and timeStamp reach the native call in that order.
		assertTrue(ShadowPlatform.calls.contains("XJSendLeGameLogin(1001, S, T)"));
		// The game also handed itself to the native layer by name.
		assertTrue(ShadowPlatform.calls.contains("SetActivity(xjcard)"));
	}

	@Test
	@Config(qualifiers = "w360dp-h720dp-mdpi")
	public void tallScreenGetsTwoBarsOfTheComputedHeight() throws Exception {
		// The qualifiers give 360 by 720 dp at mdpi, where one dp is one pixel, so the layout math
		// works in these numbers directly.
		xjcard game = (xjcard) new AppHost().launch(5000);
		FrameLayout frame = (FrameLayout) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		// The bar container is the frame's last child.
		ViewGroup bars = (ViewGroup) frame.getChildAt(frame.getChildCount() - 1);
		// (720 - 1.5 * 360) / 2 = 90 px
		assertEquals(90, bars.findViewById(R.id.imageView1).getLayoutParams().height);
		assertEquals(90, bars.findViewById(R.id.imageView2).getLayoutParams().height);
	}
}
