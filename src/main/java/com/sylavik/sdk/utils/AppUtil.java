/*
 * Saves, lists and deletes account records, one file each, under Constant.USER_DATA_PATH. Each
 * UserData supplies its own file path and bytes. getAllUserData rebuilds one UserData from the
 * UTF-8 text of each file in that directory.
 */
package com.sylavik.sdk.utils;

import android.content.Context;

import com.sylavik.sdk.data.UserData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 已登录过的账号，每个一个文件，存于Constant.USER_DATA_PATH
 */
public class AppUtil {

	private static final String TAG = LogUtils.makeLogTag(AppUtil.class);

	public static ArrayList<UserData> getAllUserData(Context context) {
		ArrayList<UserData> users = new ArrayList<UserData>();
		File[] files = new File(Constant.USER_DATA_PATH).listFiles();
		// listFiles returns null when the directory is missing or unreadable; in that case the
		// list is empty.
		if (files == null) {
			return users;
		}
		for (File file : files) {
			try {
				FileInputStream in = new FileInputStream(file);
				byte[] data = new byte[(int) file.length()];
				int read = 0;
				// A single read may return fewer bytes than asked for, so reads repeat until the
				// buffer, sized to the file length, is full.
				while (read < data.length) {
					read += in.read(data, read, data.length - read);
				}
				in.close();
				users.add(new UserData(new String(data, "UTF-8")));
			} catch (IOException e) {
				// A file that fails to read is logged and skipped; the remaining files are still
				// loaded.
				LogUtils.LOGI(TAG, file + ": " + e);
			}
		}
		return users;
	}

	public static void saveDatatoFile(UserData userData) {
		File file = new File(userData.getPath());
		// Creates the parent directory first so that opening the output stream can succeed on
		// first save.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(userData.getBytes());
			out.close();
		} catch (IOException e) {
			LogUtils.LOGI(TAG, file + ": " + e);
		}
	}

	public static void deleteDataFile(UserData userData) {
		new File(userData.getPath()).delete();
	}
}
