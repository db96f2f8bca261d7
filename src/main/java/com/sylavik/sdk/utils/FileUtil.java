/*
 * Keeps names in one private app file. writeNameFile appends in MODE_APPEND without adding any
 * separator, readNameFile returns the whole text, and getNameCount splits that text on commas.
 */
package com.sylavik.sdk.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 已邀请好友的名字，以逗号分隔存于Constant.FRIEND_NAME_FILE
 */
public class FileUtil {

	public static String readNameFile(Context context) {
		try {
			FileInputStream in = context.openFileInput(Constant.FRIEND_NAME_FILE);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			// Any read failure, including a missing file, returns null, which getNameCount counts
			// as zero names.
			return null;
		}
	}

	public static void writeNameFile(Context context, String names) {
		try {
			FileOutputStream out = context.openFileOutput(Constant.FRIEND_NAME_FILE, Context.MODE_APPEND);
			out.write(names.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static int getNameCount(Context context) {
		String names = readNameFile(context);
		int count = 0;
		if (names != null) {
			// Blank pieces are skipped, so "a,,b, " counts as 2.
			for (String name : names.split(",")) {
				if (name.trim().length() > 0) {
					count++;
				}
			}
		}
		return count;
	}
}
