/*
 * Gives the process one random UUID that survives restarts. The first constructor call loads it
 * from the settings preferences file, or generates and saves one if none is stored. Every later
 * instance returns that same cached value.
 */
package com.sylavik.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备唯一值
 *
 */
public class DeviceUUIDFactory {

	protected static final String PREFS_DEVICE_ID = "customUserId";

	protected static UUID uuid;

	public DeviceUUIDFactory(Context context) {

		synchronized (DeviceUUIDFactory.class) {
			if (uuid == null) {
				final SharedPreferences prefs = context.getSharedPreferences(
						Constant.SETTINGS_FILE, 0);
				final String id = prefs.getString(PREFS_DEVICE_ID, null);

				if (id != null) {
					// Use the ids previously computed and stored in the
					// prefs file
					uuid = UUID.fromString(id);

				} else {

					uuid = UUID.randomUUID();
					prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString())
							.commit();

				}
			}
		}
	}

	public UUID getDeviceUUID() {
		return uuid;
	}
}
