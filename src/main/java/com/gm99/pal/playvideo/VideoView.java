/*
 * Subclass of the platform VideoView that adds no behaviour; its three constructors only forward
 * to the superclass, so a layout can inflate it by this class name.
 */
package com.gm99.pal.playvideo;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可在布局中使用的视频控件
 */
public class VideoView extends android.widget.VideoView {

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
