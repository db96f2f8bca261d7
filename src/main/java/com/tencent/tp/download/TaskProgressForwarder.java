/*
 * Passes downloader progress to its DownloadTask by storing done and total on the task and asking
 * it to publish them. It never reports cancellation.
 */
package com.tencent.tp.download;

import com.tencent.tp.util.ProgressCallback;

/**
 * 转发下载进度
 *
 */
class TaskProgressForwarder implements ProgressCallback {
    final DownloadTask task;
    
    TaskProgressForwarder(DownloadTask task){
    	this.task = task;
    }
    
    @Override
    public void onProgress(int done, int total) {
        task.progressDone  = done;
        task.progressTotal = total;
        task.notifyProgress();
    }

	@Override
	public boolean isCancelled() {
		return false;
	}
}
