/*
 * Plays a bundled video and, when it ends, opens the xjcard activity and finishes itself. onCreate
 * registers this activity as the view's completion listener before starting playback, and hides
 * and disables the skip button, so the only way on is the end of the clip.
 */
package com.gm99.pal.launch;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.gm99.pal.R;
import com.gm99.pal.playvideo.VideoView;
import com.gm99.pal.xjcard;

public class StudioActivity extends Activity implements OnCompletionListener
{
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video);
        
        VideoView vView = (VideoView)super.findViewById(R.id.videoView);
        vView.setOnCompletionListener(StudioActivity.this);
        // Builds an android.resource URI from the package name and the raw resource id of cg.
        String uriPath = "android.resource://com.gm99.pal/" + R.raw.cg;
        vView.setVideoURI(Uri.parse(uriPath));
        vView.start();
        
        Button btnSkip = (Button)super.findViewById(R.id.skipbtn);
        btnSkip.setVisibility(View.GONE);
        btnSkip.setEnabled(false);
    }
    
	@Override
    public void onCompletion(MediaPlayer mp) {
    	Intent intent = new Intent(this, xjcard.class);
    	
        startActivity(intent);
        overridePendingTransition(-1, -1);
        // Finishing takes this activity off the back stack, so Back from xjcard does not come back
        // to the video.
        finish();
    }
}
