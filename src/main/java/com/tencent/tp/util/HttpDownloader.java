/*
 * Streams an HTTP GET response into a file in 8 KB chunks. When a ProgressCallback is given, it
 * gets the cumulative byte count after each chunk is written and is polled for cancellation before
 * each write. Only a 200 response is written, and the connection is disconnected in every case.
 */
package com.tencent.tp.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {

	/**
	 * 下载到path；expectedSize为0时以响应的长度作为总量。callback可为null，isCancelled为真时中断。
	 */
	public static void download(String url, String path, int expectedSize, ProgressCallback callback)
			throws IOException, InterruptedException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			}
			// getContentLength returns -1 when the server sends no length, so total can be -1
			// unless expectedSize is positive.
			int total = expectedSize > 0 ? expectedSize : conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(path);
			try {
				byte[] buffer = new byte[8192];
				int done = 0;
				int n;
				while ((n = in.read(buffer)) != -1) {
					// Cancellation is checked after a chunk is read but before it is written, so
					// that chunk is dropped.
					if (callback != null && callback.isCancelled()) {
						throw new InterruptedException("download cancelled");
					}
					out.write(buffer, 0, n);
					done += n;
					if (callback != null) {
						callback.onProgress(done, total);
					}
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
