/*
 * init must run before deviceId is read; until then the shared static field is null, and each
 * later init overwrites it.
 */
package com.zj.zjsdkplug.core.deviceId;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads the device id that the reports carry.
 */
public class DeviceIdInitializer {
    public static String deviceId;

    public static void init(Context context) {
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
