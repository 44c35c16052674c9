/*
 * Works out the app's cache root and the fixed folders under it, and holds the request URLs and
 * message keys the app reads. init must run first: it stores packageName and the context, then
 * createDirs picks the cache root by SDK level with fallback paths built from packageName, derives
 * the folders by appending fixed suffixes, and creates any that are missing. The URL and sdcard
 * fields are computed once when the class loads.
 */
package com.eldero.android.platform.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.eldero.android.platform.util.CacheDirUtil;

import java.io.File;

@SuppressLint("SdCardPath")
public class StoragePaths {
	public static Context context;
	
	// 缓存文件夹
	public static String cacheDir;
	public static String splashDir;
	public static String infoPicDir;
	public static String downloadDir;
	public static String articleDir;
	public static String updateDir;

	public static String jsonBackError = "jsonBack";
	public static String networkErrorMessage = "badNetWork";
	public static String serverErrorMessage = "serverError";

	public static String packageName;
	public static String regionCode = "sichuan";

	/**
	 * Evaluated once at class load, so these paths use the external storage directory reported at
	 * that moment.
	 */
	public static String sdcardRoot = Environment.getExternalStorageDirectory() + File.separator;
	public static String jssdkPicDir = Environment.getExternalStorageDirectory() + File.separator
			+ Environment.DIRECTORY_PICTURES + File.separator + "jssdk/";	
	public static String[] blockedDeviceModels = { "OPPO N5207", "MI 3", "MI 4LTE", "MI 4C", "Mi-4c" };

	// 服务器地址和具体的请求地址
	public static String serverBaseUrl = "http://portal.example/open";
	/**
	 * Each URL is concatenated once at class load; assigning serverBaseUrl later does not change
	 * these values.
	 */
	public static String fileUploadUrl = serverBaseUrl + "/interfaces/jssdkfileup.do?";
	public static String statisticsUrl = serverBaseUrl + "/interfaces/statisticsUserData.do";
	public static String siteListUrl = serverBaseUrl + "/interfaces/getUserInterSite.do";
	public static String appSecretUrl = serverBaseUrl + "/interfaces/getAppSecret.do";
	public static String checkValidUrl = serverBaseUrl + "/interfaces/checkAppValid.do";

	public static String reservedV = "";
	public static String reservedW = "";
	public static String reservedX = "";

	/**
	 * On SDK above 7 the cache directory comes from CacheDirUtil, otherwise from external storage.
	 * Any exception falls back to a fixed path that uses packageName.
	 */
	public static void createDirs() {
		// 获取缓存文件夹
		if (android.os.Build.VERSION.SDK_INT > 7) {// Froyo即2.2
			// Any exception from the lookup, not only a missing directory, sends the path to the
			// fixed fallback below.
			try {
				File f = CacheDirUtil
						.getCacheDirectory(Environment.DIRECTORY_PICTURES);
				if (f != null) {
					cacheDir = f.getAbsolutePath() + "/";

				} else {
					// no external storage mounted: the same place as below, so the paths are never null
					cacheDir = Environment.getExternalStorageDirectory()
							+ "/Android/data/" + packageName + "/cache/";
				}

			} catch (Exception e) {
				e.printStackTrace();
				// String concatenation turns a packageName that init has not yet set into the text
				// null inside this path.
				cacheDir = "/mnt/sdcard/Android/data/" + packageName + "/cache/";
			}
		} else {
			try {
				cacheDir = Environment.getExternalStorageDirectory()
						+ "/Android/data/" + packageName + "/cache/";
			} catch (Exception e) {
				e.printStackTrace();
				cacheDir = "/mnt/sdcard/Android/data/" + packageName + "/cache/";
			}
		}
		// Every folder is appended to cacheDir, which always ends with a slash; for example a
		// cacheDir of /x/cache/ gives /x/cache/portalapp/picture/splash/ here.
		splashDir = cacheDir + "portalapp/picture/splash/";
		infoPicDir = cacheDir + "portalapp/picture/infopic/";
		downloadDir = cacheDir + "portalapp/download/";
		articleDir = cacheDir + "portalapp/article/";
		updateDir = cacheDir + "portalapp/downloadupdate/";
		// mkdirs also creates missing parents, so the folders can be created in any order.
		File fcacheDir = new File(cacheDir);
		if (!fcacheDir.exists()) {
			fcacheDir.mkdirs();
		}
		File fsplashDir = new File(splashDir);
		if (!fsplashDir.exists()) {
			fsplashDir.mkdirs();
		}
		File finfoPicDir = new File(infoPicDir);
		if (!finfoPicDir.exists()) {
			finfoPicDir.mkdirs();
		}
		File fdownloadDir = new File(downloadDir);
		if (!fdownloadDir.exists()) {
			fdownloadDir.mkdirs();
		}
		File farticleDir = new File(articleDir);
		if (!farticleDir.exists()) {
			farticleDir.mkdirs();
		}
		File fupdateDir = new File(updateDir);
		if (!fupdateDir.exists()) {
			fupdateDir.mkdirs();
		}
	}

	public static void init(String packagename, Context ctx) {
		// packageName has to be set before createDirs, because both fallback paths are built from
		// it.
		packageName = packagename;
		context = ctx;
		
		createDirs();
	}
}
