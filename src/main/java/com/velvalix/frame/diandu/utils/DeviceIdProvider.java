/*
 * Gives each install one UUID, shared by every instance through a static field and set by the
 * first constructor call. A value saved in prefs wins; otherwise the id is built from ANDROID_ID,
 * or chosen at random when that is empty, and then saved.
 */
package com.velvalix.frame.diandu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 设备唯一标识
 * Derived from ANDROID_ID (a random UUID when there is none) and kept in prefs, so the id stays the
 * same for this install.
 */
public class DeviceIdProvider {
    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    /**
     * Volatile together with the second null check inside the lock means only one thread builds
     * the id, and the others see the finished value.
     */
    private static volatile UUID uuid;

    public DeviceIdProvider(Context context) {
        if (uuid == null) {
            synchronized (DeviceIdProvider.class) {
                if (uuid == null) {
                    SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, 0);
                    String id = prefs.getString(PREFS_DEVICE_ID, null);
                    if (id != null) {
                        // A stored string that is not a valid UUID makes fromString throw
                        // IllegalArgumentException out of the constructor.
                        uuid = UUID.fromString(id);
                    } else {
                        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        uuid = TextUtils.isEmpty(androidId) ? UUID.randomUUID()
                                : UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
                        // apply writes asynchronously, but the static field already holds the
                        // value for this process.
                        prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).apply();
                    }
                }
            }
        }
    }

    public UUID getDeviceId() {
        return uuid;
    }
}
