/*
 * Helpers that build a path inside the app's cache directory, take the file name out of a URL, and
 * delete a file by path.
 */
package com.tencent.tp.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class FileUtil2 {

	/**
	 * 应用缓存目录下的文件路径；目录无法打开时抛出IOException
	 */
	public static String getFilePath(Context context, String name) throws IOException {
		File dir = context.getCacheDir();
		// mkdirs runs only when the directory is missing; a plain file sitting at that path fails
		// both checks, so an IOException is thrown.
		if (dir == null || !(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite()) {
			throw new IOException("cache folder unavailable: " + dir);
		}
		return new File(dir, name).getAbsolutePath();
	}

	/**
	 * 地址中最后一个"/"之后、"?"之前的部分
	 */
	public static String getFileName(String url) {
		String name = url;
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		// Example: "a/b.bin?x=1" gives "b.bin"; with no slash, lastIndexOf gives -1 and the whole
		// string is kept.
		return name.substring(name.lastIndexOf('/') + 1);
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}
}
