/*
 * Robolectric tests for the playvideo activity. When the device reports OpenGL ES 2, it builds a
 * Cocos2d-x GL view and hands video playback to VideoActivity; with only ES 1 it finishes during
 * creation.
 */
package com.gm99.pal.playvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** G7: the playvideo activity shows its GL view and plays the video through VideoActivity. */
@RunWith(RobolectricTestRunner.class)
public class PlayvideoTest {

	/**
	 * reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 reads as 2.0 and
	 * 0x10000 as 1.0.
	 */
	private static void setGlEs(int version) {
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = new ConfigurationInfo();
		info.reqGlEsVersion = version;
		shadowOf(am).setDeviceConfigurationInfo(info);
	}

	@Test
	public void showsItsGlViewAndPlaysThroughVideoActivity() {
		setGlEs(0x20000);
		ActivityController<playvideo> controller = Robolectric.buildActivity(playvideo.class).setup();
		playvideo activity = controller.get();
		assertTrue(activity.findViewById(android.R.id.content) != null);
		// The GL view is the second child of the content view's first child.
		assertTrue(((android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0))
				.getChildAt(1) instanceof Cocos2dxGLSurfaceView);
		activity.playVideo();
		assertEquals(VideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Pausing and resuming checks that these lifecycle calls pass without throwing.
		controller.pause().resume();
	}

	@Test
	public void closesWithoutOpenGlEs2() {
		setGlEs(0x10000);
		// Only create() runs, since the activity is expected to finish inside it.
		playvideo activity = Robolectric.buildActivity(playvideo.class).create().get();
		assertTrue(activity.isFinishing());
	}
}
