/*
 * Resolves a per-app directory on external storage and creates it if it is absent. It first asks
 * the application context for the external cache dir or a named external files dir, then falls
 * back to a path under the storage root. getCacheDirectory wraps getExternalDirectory and retries
 * creation. Both only log failures, so they can return a directory that does not exist, or null
 * when storage is not mounted.
 */
package com.eldero.android.platform.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.eldero.android.platform.base.App;

import java.io.File;

public class CacheDirUtil {
    /**
     * 获取app缓存目录，不存在时创建
     */
    public static File getCacheDirectory(String dirName) {
        // getExternalDirectory has already tried mkdirs, so the creation below runs again only if
        // that attempt did not leave the directory in place.
        File appCacheDir = getExternalDirectory(dirName);
        if (appCacheDir == null) {
            Log.e("getCacheDirectory", "getCacheDirectory fail ,the reason is mobile phone unknown exception !");
        } else {
            if (!appCacheDir.exists()) {
                if (!appCacheDir.mkdirs()) {
                    Log.e("getCacheDirectory", "getCacheDirectory fail ,the reason is make directory fail !");
                }
            }
        }
        return appCacheDir;
    }

    /**
     * 获取sdcard上的app目录，sdcard不可用时为null
     */
    public static File getExternalDirectory(String dirName){
        File appCacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // A null or empty name selects the app's external cache directory. Any other name
            // selects that subfolder of the external files directory.
            if (TextUtils.isEmpty(dirName)) {
                appCacheDir = App.getAppContext().getExternalCacheDir();
            } else {
                appCacheDir = App.getAppContext().getExternalFilesDir(dirName);
            }

            if (appCacheDir == null) {
                // Used only when the context returned null. For package p and name "img" this is
                // <storage root>/Android/data/p/cache/img. An empty name leaves the path ending in
                // cache/.
                appCacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/"
                        + App.getAppContext().getPackageName() + "/cache/" + dirName);
            }

            if (appCacheDir == null) {
                Log.e("getExternalDirectory", "getExternalDirectory fail ,the reason is sdCard unknown exception !");
            } else {
                if (!appCacheDir.exists()) {
                    if (!appCacheDir.mkdirs()) {
                        Log.e("getExternalDirectory", "getExternalDirectory fail ,the reason is make directory fail !");
                    }
                }
            }
        } else {
            Log.e("getExternalDirectory", "getExternalDirectory fail ,the reason is sdCard nonexistence or sdCard mount fail !");
        }
        return appCacheDir;
    }
}
