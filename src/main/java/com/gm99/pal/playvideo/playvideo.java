/*
 * Hosts a Cocos2d-x game screen backed by the native library "game", which is loaded once when the
 * class is initialised. onCreate checks for OpenGL ES 2.0, then stacks a Cocos2dxEditText and a
 * Cocos2dxGLSurfaceView in a FrameLayout, wires an ES 2 renderer and prepares a static Intent for
 * VideoActivity; without ES 2.0 it logs and finishes. The static instance and intent let playVideo
 * start that activity from the last created instance. onPause and onResume pass the lifecycle on
 * to the GL view, so rendering stops and restarts with the activity.
 */
package com.gm99.pal.playvideo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class playvideo extends Cocos2dxActivity 
{	
	private Cocos2dxGLSurfaceView mGLView;
	public static Intent intent;
	public static playvideo instance;
    
    static{
         System.loadLibrary("game");
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         // Set before the GL check, so instance is assigned even when the activity then finishes;
         // intent is assigned only on the ES 2.0 path.
         instance = this;
   
         if (detectOpenGLES20()) {
             ViewGroup.LayoutParams framelayout_params =
                 new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                            ViewGroup.LayoutParams.FILL_PARENT);
             FrameLayout framelayout = new FrameLayout(this);
             framelayout.setLayoutParams(framelayout_params);
   
             ViewGroup.LayoutParams edittext_layout_params =
                 new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
             Cocos2dxEditText edittext = new Cocos2dxEditText(this);
             edittext.setLayoutParams(edittext_layout_params);
             framelayout.addView(edittext);
   
             mGLView = new Cocos2dxGLSurfaceView(this);

             // Added after the edit text, so the GL view is drawn above it in the FrameLayout.
             framelayout.addView(mGLView);
   
             mGLView.setEGLContextClientVersion(2);
             mGLView.setCocos2dxRenderer(new Cocos2dxRenderer());
   
             setContentView(framelayout);
             
             intent = new Intent(this, VideoActivity.class);
        
         } else {
             Log.d("activity", "don't support gles2.0");
             finish();
         }
    }
    
    /**
     * Relies on the static instance and intent, so it needs onCreate to have completed on the ES
     * 2.0 path first; otherwise intent is null.
     */
    void playVideo(){ 
    	instance.startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGLView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGLView.onResume();
    }

    private boolean detectOpenGLES20() {
        ActivityManager am =
            (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        // reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 means 2.0: for
        // example 0x30000 (3.0) passes and 0x10001 (1.1) fails.
        return (info.reqGlEsVersion >= 0x20000);
    }

}
