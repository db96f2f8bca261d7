// Stand-in for the cocos2d-x engine's Java side, which no registry serves. Plain: onCreate builds
// the content FrameLayout with a Cocos2dxEditText and the surface from onCreateView().
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {
	private Cocos2dxGLSurfaceView mGLSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Cocos2dxEditText editText = new Cocos2dxEditText(this);
		editText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		frameLayout.addView(editText);
		mGLSurfaceView = onCreateView();
		frameLayout.addView(mGLSurfaceView);
		// This surface view only stores the renderer, so no GL thread starts, whereas cocos2d-x
		// passes it to setRenderer, which starts one.
		mGLSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
		setContentView(frameLayout);
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLSurfaceView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGLSurfaceView.onPause();
	}
}
