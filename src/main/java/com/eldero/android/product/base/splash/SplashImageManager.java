/*
 * Keeps the splash ad image in one file under the app's external pictures folder. getSplashPath
 * reports that file only if it exists, and requestSplashAd fetches ad info and downloads its first
 * picture over that file for the next launch. saveToGallery copies the file to a time-stamped
 * public file and notifies the media scanner. downloadTask tracks the latest request so that
 * cancelDownload can stop it.
 */
package com.eldero.android.product.base.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.eldero.android.platform.base.App;
import com.eldero.android.platform.util.CacheDirUtil;
import com.eldero.android.platform.util.FileUtils;
import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.product.config.BaseRequestUrl;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.common.util.FileUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SplashImageManager {

    /**
     * Stays "" when there is no external pictures folder; requestSplashAd then skips the image
     * download.
     */
    private String splashFilePath = "";
    /**
     * First holds the info request, then is replaced by the image download, so cancelDownload
     * stops whichever one is current.
     */
    private Callback.Cancelable downloadTask;

    public SplashImageManager() {
        File pictureDir = CacheDirUtil.getExternalDirectory(Environment.DIRECTORY_PICTURES);
        if (pictureDir  != null) {
            splashFilePath = pictureDir.getAbsolutePath() + "/splash/splash.jpg";
        }
    }

    /**
     * 获取广告本地存放路径
     *
     * @return path
     */
    public String getSplashPath() {
        // Returning "" means no cached image, which makes SplashActivity hide the download button.
        File splashFile = FileUtils.newFile(splashFilePath);
        //本地存在广告，则使用本地广告
        if (FileUtils.isFileExists(splashFile)) {
            return splashFilePath;
        }
        return "";
    }

    /**
     * 保存广告图片到相册
     *
     * @return boolean
     */
    public boolean saveToGallery() {
        //把图片保存后声明这个广播事件通知系统相册有新图片到来
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA);
        // Names have one-second resolution, so two saves within the same second target the same
        // file.
        String savePath = Environment
                .getExternalStorageDirectory().getPath() + "/Pictures/sichuan/";
        //文件名
        String fileName = dateFormat.format(new Date()) + ".jpg";

        String finalPath = savePath + fileName;
        // The copy result alone decides the return value; the scanner broadcast is still sent
        // after a failed copy, and its errors are only printed.
        boolean result = FileUtil.copy(splashFilePath, finalPath);
        try {
            // 通知图库更新
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // KITKAT and later scan the single new file; older levels broadcast MEDIA_MOUNTED
                // for the whole external storage.
                Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File file = new File(finalPath);
                Uri contentUri = Uri.fromFile(file);
                scannerIntent.setData(contentUri);
                App.getAppContext().sendBroadcast(scannerIntent);
            } else {
                App.getAppContext().sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                        + Environment.getExternalStorageDirectory())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 请求广告: the reply's logintype becomes the pref login_type, and its first picture is
     * downloaded to the splash path for the next start.
     */
    public void requestSplashAd() {
        downloadTask = x.http().get(new RequestParams(BaseRequestUrl.getInstance().getUrlSplash("")),
                new Callback.CommonCallback<SplashInfo>() {
            @Override
            public void onSuccess(SplashInfo info) {
                // A null reply ends here with nothing stored and nothing downloaded.
                if (info == null) {
                    return;
                }
                // An empty logintype leaves the previously stored login_type unchanged.
                if (info.getLogintype() != null && !"".equals(info.getLogintype())) {
                    PrefsUtil.put("login_type", info.getLogintype());
                }
                if (info.getPics() != null && info.getPics().size() > 0 && !"".equals(splashFilePath)) {
                    RequestParams params = new RequestParams(info.getPics().get(0).getPic());
                    // Overwrites the cached splash file; the current launch has already displayed
                    // the old one, so the new image appears on the next start.
                    params.setSaveFilePath(splashFilePath);
                    downloadTask = x.http().get(params, new Callback.CommonCallback<File>() {
                        // The outcome of the image download is not reported anywhere.
                        @Override
                        public void onSuccess(File result) {
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {
                        }

                        @Override
                        public void onFinished() {
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 取消后续下载
     */
    public void cancelDownload() {
        // Null until the first request, so calling this before requestSplashAd does nothing.
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }
}
