/*
 * Receives download progress as bytes done against total, and is polled for cancellation.
 */
package com.tencent.tp.util;

/**
 * 下载进度回调
 */
public interface ProgressCallback {
	void onProgress(int done, int total);

	boolean isCancelled();
}
