package com.eldero.android.platform.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Device identity for the statistics reports, and the current time in milliseconds as text.
 */
public class DeviceInfo {

    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }
}
