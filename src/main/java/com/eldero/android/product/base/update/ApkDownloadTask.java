/*
 * Downloads an APK in the background, shows progress in a notification, and opens the package
 * installer when it is done. onPreExecute runs on the main thread, sets apkPath and posts a 0%
 * notification. doInBackground then writes the file to that path while a timer publishes the byte
 * count every two seconds. onProgressUpdate turns counts into percentages, and onPostExecute
 * starts the install only after a successful download. fileSize and downloadedBytes are shared
 * between the worker thread and the timer thread.
 */
package com.eldero.android.product.base.update;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.eldero.android.platform.util.CacheDirUtil;
import com.eldero.android.platform.util.FileUtils;
import com.eldero.android.product.view.ProgressNotifier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ApkDownloadTask extends AsyncTask {
    private Context context;
    private String downloadUrl = "";

    private int fileSize;
    /**
     * Written by the download loop and read by the progress timer.
     */
    private int downloadedBytes;
    private ProgressNotifier notifier;
    private Timer progressTimer;
    private String apkPath;//下载的apk全路径
    private String apkFileName="weidoor_product.apk";//apk名称

    public ApkDownloadTask(Context context, String downloadUrl) {
        this.context = context;
        this.downloadUrl = downloadUrl;
    }

    private static Intent addNewTaskFlag(Intent schemeIntent, boolean newTask) {
        return newTask ? schemeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : schemeIntent;
    }


    /**
     * Returns null for a null file. Below Android 7.0 a file Uri is used. From 7.0 on, the file
     * goes through FileProvider with temporary read permission, and the authority must match a
     * provider declared by the app.
     */
    public Intent createInstallIntent(File apkFile, boolean newTask, Context mContext) {
        if (apkFile == null) return null;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            //版本在7.0以上是不能直接通过uri访问的
            fileUri = Uri.fromFile(apkFile);
        } else {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fileUri= FileProvider.getUriForFile(mContext,"com.eldero.android.sicjt.activity.fileprovider",apkFile);
        }
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");

        return addNewTaskFlag(intent, newTask);
    }


    /**
     * The total size comes from a URLConnection, while the bytes are fetched by a second, separate
     * HttpClient GET. Returns "downover" only after a 200 response has been fully written; any
     * other status or an exception returns null.
     */
    protected String downloadFile(Void... arg0) {
        try {
            URL url = new URL(downloadUrl);
            URLConnection conn = url.openConnection();
            conn.setConnectTimeout(4000);
            // getContentLength is -1 when the server sends no length. The timer guard below is
            // then never true, so no progress is published.
            fileSize = conn.getContentLength();
            progressTimer = new Timer();
            File file = FileUtils.newFile(apkPath);
            // The first tick comes after 2 s, then one every 2 s. The guard keeps published counts
            // within fileSize.
            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (downloadedBytes <= fileSize) {
                        publishProgress(new Integer[]{downloadedBytes});
                    }
                }
            }, 2000, 2000);
            HttpGet request = new HttpGet(downloadUrl);
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                InputStream input = response.getEntity().getContent();
                FileOutputStream output = new FileOutputStream(file);
                byte[] buffer = new byte[8912];
                int n = 0;
                while ((n = input.read(buffer)) != -1) {
                    output.write(buffer, 0, n);
                    downloadedBytes += n;
                }
                downloadedBytes = fileSize;
                progressTimer.cancel();
                output.close();
                input.close();
                return "downover";
            }
            progressTimer.cancel();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        return null;
    }

    /**
     * Only the "downover" marker completes the notification and opens the installer; a null result
     * leaves the notification as it was.
     */
    protected void onDownloadFinished(String result) {
        if ("downover".equals(result)) {
            notifier.complete();
            File file = new File(apkPath);
            // newTask adds FLAG_ACTIVITY_NEW_TASK so startActivity also works when context is not
            // an Activity.
            Intent intent = createInstallIntent(file, true, context);

            context.startActivity(intent);

        }
    }

    protected void onDownloadProgress(Integer... values) {
        super.onProgressUpdate(values);
        // Dividing as a double keeps the fraction: 512000 of 1024000 bytes gives 0.5 * 100 = 50,
        // where int division would give 0.
        int progress = (int) ((double) values[0] / fileSize * 100);
        Log.d("", "progress=====" + progress + ":fileSize====" + fileSize);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(apkPath), "application/vnd.android.package-archive");
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, 0, intent, 0);
        notifier.notifyProgress("", "客户端版本更新", progress,
                resultPendingIntent);

    }

    @Override
    protected Object doInBackground(Object... arg0) {
        return downloadFile();
    }

    @Override
    protected void onPostExecute(Object result) {
        onDownloadFinished((String) result);
    }

    @Override
    protected void onPreExecute() {
        // This runs on the main thread before doInBackground, so apkPath is set before
        // downloadFile creates the file.
        notifier = new ProgressNotifier(context);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        apkPath= CacheDirUtil.getCacheDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()+"/"+apkFileName;
        intent.setDataAndType(Uri.parse(apkPath), "application/vnd.android.package-archive");
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, 0, intent, 0);
        notifier.notifyProgress("", "客户端版本更新", 0,
                resultPendingIntent);

    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        // The cast holds because the only publishProgress call passes an Integer[].
        onDownloadProgress((Integer[]) values);
    }
}
