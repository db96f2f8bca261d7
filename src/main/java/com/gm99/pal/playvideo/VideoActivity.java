/*
 * Plays a video bundled in the app's raw resources and, when playback ends, reports it to Platform
 * and finishes. onCreate registers the activity as the completion listener before starting
 * playback, so onCompletion runs when the video ends.
 */
package com.gm99.pal.playvideo;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.gm99.pal.Platform;
import com.gm99.pal.R;

/**
 * 播放CG，播放结束后通知native层并关闭
 */
public class VideoActivity extends Activity implements OnCompletionListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video);

		VideoView vView = (VideoView) findViewById(R.id.videoView);
		vView.setOnCompletionListener(this);
		vView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.cg));
		vView.start();

		findViewById(R.id.skipbtn).setVisibility(View.GONE);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Platform.XJSendCGFinish();
		finish();
	}
}
