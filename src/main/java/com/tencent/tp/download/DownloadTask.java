/*
 * Downloads one file on a background thread and reports the outcome to a DownloadListener on the
 * main thread. It first fetches and parses a rule file to read an expected size. It then downloads
 * the target to a local path named after the URL, passing that size and a progress callback.
 * Failures set resultCode, which onPostExecute turns into one listener call. Progress goes from
 * TaskProgressForwarder through publishProgress to onProgressUpdate.
 */
package com.tencent.tp.download;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import com.tencent.tp.TpLog;
import com.tencent.tp.util.FileUtil2;
import com.tencent.tp.util.HttpDownloader;
import com.tencent.tp.util.IniParser;
import com.tencent.tp.util.ProgressCallback;

/**
 * 封装下载任务的执行流程
 *
 */
public class DownloadTask extends AsyncTask<Void, Void, Void> {
	private String url;
	private Context context;
	private DownloadListener listener;
	//实时返回下载进度
	private ProgressCallback progressListener = new TaskProgressForwarder(this);
	
	//resultCode: 0 成功, -1 本地存储故障, -2 网络故障, -99 其它故障
	private int resultCode;
	
	/**
	 * Written by the forwarder on the worker thread and read in onProgressUpdate on the main
	 * thread. publishProgress carries no values, so these fields are the only channel for
	 * progress.
	 */
	int progressDone;
	int progressTotal;
	
	public DownloadTask(Context context, DownloadListener listener, String url) {
		this.context = context;
		this.listener = listener;
		this.url = url;
	}
	
	private static final String TNP_URL_INI =
		    "http://dldir1.qq.com/gamesafe/mobile/app/android/base.ini";
	/**
	 * A missing size key, and any failure in the download, the parsing or the integer conversion,
	 * all give 0; the main download then runs with 0 as its size.
	 */
	private int readRemoteSize() {
		int remoteSize = 0;
		try {
			//首先下载规则文件到本地缓存
			String pathIni = FileUtil2.getFilePath(context, "base.ini");
	        HttpDownloader.download(TNP_URL_INI, pathIni, 0, null);
	        //解析规则文件
	        IniParser iniParser = new IniParser(context, pathIni, true);
	        FileUtil2.deleteFile(pathIni);
	        //获取文件大小
	        String size = iniParser.getValue("info","size");
	        if (size != null){
	        	remoteSize = Integer.parseInt(size);
	        }
		} catch (Exception e){
			//读取base.ini失败, 返回0
		}
		return remoteSize;
	}

	private void download() {
		
		//读取远端规则文件中记录的文件大小
		int remoteSize = this.readRemoteSize();
		
		String path = FileUtil2.getFileName(url);
		try {
			path = FileUtil2.getFilePath(context, path);
		} catch (IOException e) {
			//打开临时目录失败
			TpLog.log(e.toString());
			resultCode = -1;//本地存储故障
			return;
		}
        try {
        	//下载目标文件
            HttpDownloader.download(url, path, 
            		remoteSize, progressListener);
		} catch (ClientProtocolException e) {
			//网络故障
			TpLog.log(e.toString());
			resultCode = -2;
		} catch (IOException e) {
			//网络故障
			TpLog.log(e.toString());
			resultCode = -2;
		} catch (InterruptedException e) {
			//被中断
			resultCode = -2;
		} catch (Exception e){
			//其它故障
			resultCode = -99;
		}
        return;
	}
	
	//供进度转发器发布进度
	void notifyProgress() {
		publishProgress();
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		try {
			// Reset to 0 so that only a failure path changes it.
			resultCode = 0;
			
			this.download();
		} catch (Exception e) {
			//其它故障
			TpLog.log(e.toString());
			resultCode = -99;
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		if (this.listener != null){
			// A resultCode of 0 calls onComplete, -1 calls onFileError, -2 calls onNetworkError,
			// and any other code, such as -99, calls onFailure with that code. With a null
			// listener nothing is reported.
			if (resultCode == 0){
				listener.onComplete();
			} else if (resultCode == -1){
				listener.onFileError();
			} else if (resultCode == -2){
				listener.onNetworkError();
			} else {
				listener.onFailure(resultCode);
			}
		}
	}
	
	@Override
	protected void onProgressUpdate(Void... values) {
        if (this.listener != null){
            this.listener.onProgress(progressDone, 
            		progressTotal);
		}
    }

	public static interface DownloadListener {
		//onComplete: 下载完成后触发
		void onComplete();
		//onFailure: 下载失败后触发
		void onFailure(int errorCode);
		//onProgress: 下载进度更新时触发
		void onProgress(int done, int total);
		
		//以下两个方法，分别在网络故障和本地存储故障时触发
		void onNetworkError();
		void onFileError();
	}
}
