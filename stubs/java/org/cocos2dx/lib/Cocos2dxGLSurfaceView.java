// Stand-in for the cocos2d-x engine's Java side, which no registry serves. Plain: it keeps its
// renderer and starts no GL thread, so pausing and resuming are safe.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private Cocos2dxRenderer mRenderer;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
		mRenderer = renderer;
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}
}
