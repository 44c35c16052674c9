/*
 * Sets up process-wide state when the application starts: a database configuration for jmportal.db
 * at version 7 that turns on write-ahead logging each time the database opens, the JS SDK, and
 * storage paths kept in static fields for other code to read. Push registration runs only while
 * the stored push preference is on. Its outcome is written back to that same preference, so a
 * failed registration switches push off for later launches.
 */
package com.eldero.android.product.application;

import android.os.Environment;

import com.eldero.android.platform.base.App;
import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.product.base.jssdk.ElderoJssdk;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;

import org.xutils.DbManager;

public class MyApplication extends App {

    public static String appPackageName;
    public static String offlineDir;
    public static String downloadDir;
    public static String zipDir;
    public static String readerDir;

    public static DbManager.DaoConfig daoConfig;

    /**
     * Open listener for the database config. It switches the underlying SQLite database to
     * write-ahead logging on every open.
     */
    static void enableWriteAheadLogging(DbManager db) {
        db.getDatabase().enableWriteAheadLogging();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        daoConfig = new DbManager.DaoConfig()
                .setDbName("jmportal.db")
                .setDbVersion(7)
                .setAllowTransaction(true)
                .setDbOpenListener(MyApplication::enableWriteAheadLogging);

        // Must be set before initDirs, which builds every path from the package name. Calling
        // initDirs first would put the text "null" into each path.
        appPackageName = this.getPackageName();
        // init jssdk
        initJsSdk();
        // init path
        initDirs();
        // Defaults to true when nothing is stored, so the first launch registers for push.
        if ((boolean) PrefsUtil.get("issetting_pushopen", true)) {
            XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
                @Override
                public void onSuccess(Object data, int flag) {
                    PrefsUtil.put("issetting_pushopen", true);
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {
                    PrefsUtil.put("issetting_pushopen", false);
                }
            });
        }
    }

    public static void initJsSdk() {
        ElderoJssdk.init(getAppContext());
    }

    public static void initDirs() {
        try {
            // Paths sit under Android/data/<package> on external storage. If reading the external
            // storage root throws, fixed /mnt/sdcard paths are used instead.
            offlineDir = Environment.getExternalStorageDirectory() + "/Android/data/" + appPackageName + "/offline";
            readerDir = Environment.getExternalStorageDirectory() + "/Android/data/" + appPackageName + "/readerload/";

        } catch (Exception e) {
            e.printStackTrace();
            offlineDir = "/mnt/sdcard/Android/data/" + appPackageName + "/offline";
            readerDir = "/mnt/sdcard/Android/data/" + appPackageName + "/readerload/";
        }
        // Both derive from offlineDir, so they nest under whichever root was chosen above, e.g.
        // <root>/Android/data/<package>/offline/download/.
        downloadDir = offlineDir + "/download/";
        zipDir = offlineDir + "/zip/";
        File file;
        // mkdirs also creates missing parents, so offlineDir itself comes into being through this
        // call.
        file = new File(downloadDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(zipDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(readerDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

}
