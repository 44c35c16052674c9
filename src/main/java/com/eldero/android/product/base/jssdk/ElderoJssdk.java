/*
 * Sets up process-wide state for the web SDK. It initializes storage paths for the host package,
 * stores the package name in a static field, and sets the global Cordova WebView debug flag. The
 * optional key and secret fall back to manifest meta-data when they are missing.
 */
package com.eldero.android.product.base.jssdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.eldero.android.platform.storage.StoragePaths;

import org.apache.cordova.CordovaWebView;

/**
 * JSSDK 对外初始化
 */
public class ElderoJssdk {
    /**
     * Stays null until init gets past the package lookup.
     */
    public static String packageName;

    /**
     * Passes no key or secret, so both fall back to meta-data, and turns engine debugging on.
     */
    public static void init(Context context) {
        init(context, null, null, true);
    }

    public static void init(Context context, String appKey, String appSecret, boolean engineDebug) {
        // Runs before the try block, so storage paths are set even if the package lookup fails.
        StoragePaths.init(context.getPackageName(), context);
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A null or empty argument falls back to the meta-data entry, when the application has a
            // meta-data bundle.
            if (("".equals(appKey) || appKey == null) && applicationInfo.metaData != null) {
                appKey = applicationInfo.metaData.getString("HANWEBJSSDK_APPKEY");
            }

            if (("".equals(appSecret) || appSecret == null) && applicationInfo.metaData != null) {
                appSecret = applicationInfo.metaData.getString("HANWEBJSSDK_APPSECRET");
            }
            packageName = context.getPackageName();
            // For this one package name, debugging is always on and engineDebug is ignored.
            if ("com.eldero.android.toolsjssdk".equals(packageName)){
                CordovaWebView.debugEnabled = true;
            } else {
                CordovaWebView.debugEnabled = engineDebug;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, packageName and the debug flag keep their earlier values.
            e.printStackTrace();
        }
    }
}
