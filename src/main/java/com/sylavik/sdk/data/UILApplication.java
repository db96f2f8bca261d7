/*
 * Initializes the shared ImageLoader singleton once, with the library's default configuration. The
 * isInited check makes repeat calls do nothing, and the application context is passed rather than
 * the caller's context.
 */
package com.sylavik.sdk.data;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载器的初始化
 */
public class UILApplication {

	public static void initImageLoader(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}
}
