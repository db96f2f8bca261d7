/*
 * Shows a two-stage splash: the layout's image stays for SPLASH_DISPLAY_LENGHT ms, then the
 * splash2 drawable replaces it for 3000 ms more, after which the xjcard activity starts and this
 * one finishes. One Runnable posts itself twice and uses bSplash to tell its first run from its
 * second. The application is marked initialised at once in onCreate, before either delay ends.
 */
package com.gm99.pal.launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.gm99.pal.MainApplication;
import com.gm99.pal.R;
import com.gm99.pal.xjcard;

public class LogoActivity extends Activity {

	private final int SPLASH_DISPLAY_LENGHT = 1500;//起始页停留时间 
	
	private MainApplication app = null;
	
	private ImageView imageView = null;
	
	private boolean bSplash = false;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
    	Log.d("LogoActivity onCreate", "");
    	
    	app = (MainApplication)getApplication();
    	
    	setContentView(R.layout.logo_view);
    	
    	imageView = (ImageView) findViewById(R.id.imageView1);
    	
        //先显示第二张启动图，再跳转到主页面
	        new Handler().postDelayed(new Runnable() {
	            @Override
	            public void run() {
	                // The first run finds bSplash false, swaps the image and reposts this same
	                // Runnable. The second run finds it true and moves on, so the splash lasts
	                // about 1500 + 3000 = 4500 ms in all.
	                if (!bSplash) {
	                    imageView.setImageResource(R.drawable.splash2);
	                    bSplash = true;
	                    //3秒后跳转到主页面
	
	                    new Handler().postDelayed(this, 3000);
	                } else {
	
	
	                	Intent intent = new Intent(LogoActivity.this, xjcard.class);
	        	    	
	        	        startActivity(intent);
	        	        overridePendingTransition(-1, -1);
	        	        LogoActivity.this.finish();
	
	                }
	            }
	        }, SPLASH_DISPLAY_LENGHT);
        
    	
    	app.setHasInit(true);
        
    }
}
