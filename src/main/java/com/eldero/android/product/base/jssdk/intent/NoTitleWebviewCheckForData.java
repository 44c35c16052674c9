/*
 * Hosts a Cordova web view without a title bar that loads a URL from the launching intent,
 * optionally after fetching an app key, secret and JS module list from a config endpoint. onCreate
 * runs initTargetUrl, setupWebView and startDataCheck in that order. The last of these either
 * starts ConfigFetchTask, whose onPostExecute loads the page only when a key came back, or loads
 * the page at once. In both cases it then starts a location lookup raced against a 5-second timer
 * through resultHandler. The statically shared appKey and appSecret go into the usage reports sent
 * through StatisticsReporter from the location result, page errors, HTTP 404/500 checks and
 * onDestroy. UrlLoadingWebViewClient routes link clicks to other apps, a close action, attachment
 * prompts or normal loading, and the chrome client bridges the page's file chooser to
 * onActivityResult through request code 100.
 */
package com.eldero.android.product.base.jssdk.intent;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.ClientCertRequest;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.eldero.android.platform.storage.StoragePaths;
import com.eldero.android.platform.util.ClickThrottle;
import com.eldero.android.platform.util.DeviceInfo;
import com.eldero.android.platform.util.HttpUtil;
import com.eldero.android.platform.util.JsApiNames;
import com.eldero.android.platform.util.LocationHelper;
import com.eldero.android.platform.util.StatisticsReporter;
import com.eldero.android.platform.util.StringUtils;
import com.eldero.android.product.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/******************
 * 需要进行数据获取检测的 未带标题的 cordova 界面
 */
public class NoTitleWebviewCheckForData extends CordovaActivity {

    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Receives the timeout message (what 123, from scheduleTimeout) and is the handler passed to
     * LocationHelper. It is created in startDataCheck before the timer and the location client
     * start, so neither posts to a null handler.
     */
    private Handler resultHandler;
    /**
     * Toggles between the two racing messages. The first of 123 or 456 to arrive sets it true and
     * does the work; the next one only resets it to false.
     */
    public boolean isHandled = false;
    /**
     * Static, so it holds the view of the most recently set-up instance;
     * ConfigFetchTask.parseConfig loads the page through it.
     */
    public static CordovaWebView webView;
    private LocationHelper locationHelper;
    private Timer timer;
    private String cityName;
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Static and shared by every instance of this activity. It is set from the config response in
     * parseConfig and reset to empty in onDestroy after the exit report. Several reports below are
     * skipped while it is empty.
     */
    private static String appKey;
    private static String appSecret;
    String targetUrl;
    private String uniqueId = "";
    private String sessionId = "";
    private int reportType = 1;  // 应用使用情况上报参数，默认为1
    private String deviceId;
    private String deviceModel;
    /**
     * Read once by UrlLoadingWebViewClient's constructor, which keeps its own references, so
     * assigning these after setupWebView does not reach that client.
     */
    private X509Certificate[] clientCerts;
    private PrivateKey clientKey;

    @Override
    public Object onMessage(String action, Object args) {
        return null;
    }

    /*************
     * 计时器，5秒后强制尝试跳转。
     */
    private void scheduleTimeout() {
        // Posts what 123 to resultHandler from the Timer's thread after 5000 ms. timer and
        // resultHandler must both be set before this call, which startDataCheck ensures;
        // cancelling the timer before then drops the task.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 123;
                resultHandler.sendMessage(message);
            }
        }, 5 * 1000);
    }

    /***************************
     * 获取提供给 webview 加载的 url
     */
    public void initTargetUrl() {
        targetUrl = getIntent().getStringExtra("webviewurl");
        if (!targetUrl.startsWith("http://") && !targetUrl.startsWith("file://") && !targetUrl.startsWith("https://")) {
            targetUrl = "http://" + targetUrl;
        }

    }

    @Override
    public Activity getActivity(){
        return this;
    }

    /**************
     * 初始化 cordovawebview
     */
    public void setupWebView() {
        webView = (CordovaWebView) this.findViewById(R.id.cordovawebview);
        WebSettings settings = webView.getSettings();
        String userAgent = settings.getUserAgentString();
        // The suffix is appended with no separating space, so it runs straight on from the last
        // token of the default user agent.
        settings.setUserAgentString(userAgent + "webapp_android_zhejiang/2.4");
        settings.setJavaScriptEnabled(true); // 设置支持javascript脚本
        settings.setSavePassword(false);// 不保存密码
        settings.setSupportZoom(true); // 支持缩放
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false); // 初始化的时候去掉默认显示缩放按钮

        settings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        // 忽略不安全的js接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // 处理下载事件
        webView.setDownloadListener(new FileDownloadListener());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                result.cancel();
                return false;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             final ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                boolean handled = true;
                // Only one chooser request is kept. A request still waiting is answered with null
                // first, so that page stops waiting, and is then replaced by the new callback.
                if (NoTitleWebviewCheckForData.this.filePathCallback != null) {
                    NoTitleWebviewCheckForData.this.filePathCallback.onReceiveValue(null);
                    NoTitleWebviewCheckForData.this.filePathCallback = null;
                }
                NoTitleWebviewCheckForData.this.filePathCallback = filePathCallback;
                // createIntent builds the picker intent from the page's chooser parameters;
                // request code 100 is what onActivityResult matches on.
                Intent intent = fileChooserParams.createIntent();

                try {
                    startActivityForResult(intent, 100);
                } catch (Exception e) {
                    // If the picker cannot be started, the callback is dropped and false is
                    // returned, telling the WebView no chooser was shown.
                    NoTitleWebviewCheckForData.this.filePathCallback = null;
                    Toast.makeText(getBaseContext(), "打开文件失败", Toast.LENGTH_LONG).show();
                    handled = false;
                }
                return handled;
            }
        });
        // The client must be built after clientCerts and clientKey hold their values, because its
        // constructor copies them.
        webView.setWebViewClient(new UrlLoadingWebViewClient(this));
    }


    /*************
     * 进行数据检测（是否获取密钥，是否获取定位信息）
     */
    public void startDataCheck() {
        // R.bool.is_check picks the flow. When true, the page waits for ConfigFetchTask and loads
        // only if a key comes back. When false, it loads at once and appKey keeps whatever value
        // it already had.
        boolean is_check = getResources().getBoolean(R.bool.is_check);
        if (is_check) {
            new ConfigFetchTask(targetUrl).execute(new String[0]);
        } else {
            webView.loadUrlIntoView(targetUrl);   // 进行 url加载
            uniqueId = HttpUtil.getUsername(getApplicationContext());
            deviceId = DeviceInfo.getDeviceId(NoTitleWebviewCheckForData.this);
            deviceModel = DeviceInfo.getDeviceModel(NoTitleWebviewCheckForData.this);
        }


        // Created with the no-argument constructor on the thread running onCreate, so timer and
        // location messages are handled on that thread's looper, where Toasts can be shown.
        resultHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 456: // 定位结果
                        // A message arriving after one was already handled only re-arms the flag.
                        if (isHandled) {
                            isHandled = false;
                        } else {
                            isHandled = true;
                            // Stopping the location client and cancelling the timer end the
                            // lookup. Timer.cancel also discards the pending 5-second task if it
                            // has not run yet.
                            if (locationHelper.locationClient != null && locationHelper.locationClient.isStarted()) {
                                locationHelper.locationClient.stop();
                            }
                            timer.cancel();
                            Bundle bundle = msg.getData();
                            JSONObject obj = new JSONObject();
                            try {
                                // A bundle without "city" gives an empty name, which shows the
                                // failure toast but still sends the report with an empty city.
                                obj.put("cityName", bundle.getString("city", ""));
                                cityName = bundle.getString("city", "");
                                if ("".equals(cityName)) {
                                    Toast.makeText(NoTitleWebviewCheckForData.this, "定位失败！", Toast.LENGTH_SHORT).show();
                                }
                                // 应用使用情况上报,应用启动
                                StatisticsReporter.send(getApplicationContext(), "1", appKey, appSecret, uniqueId, cityName, "2", deviceId, deviceModel, "", "", "", "", "", "", "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // 应用使用情况上报,应用启动失败，原因异常
                                StatisticsReporter.send(getApplicationContext(), "3", appKey, appSecret, "", "", "", "", "", "", "", "",
                                        "", "5", DeviceInfo.getCurrentTime(), "Exception报错");
                            }
                        }
                        break;
                    case 123: // 定位超时
                        if (isHandled) {
                            isHandled = false;
                        } else {
                            // On timeout nothing is reported and cityName stays unset; the lookup
                            // is only stopped.
                            isHandled = true;
                            if (locationHelper.locationClient != null && locationHelper.locationClient.isStarted()) {
                                locationHelper.locationClient.stop();
                            }
                            timer.cancel();
                        }
                        break;
                }
            }
        };

        /**************
         * 开启计时器，并开启定位
         */
        sessionId = DeviceInfo.getCurrentTime();
        // sessionId records the start time that onDestroy later sends in the exit report. The
        // handler passed here is the one just created, and the timer must exist before
        // scheduleTimeout schedules on it.
        locationHelper = new LocationHelper(resultHandler);
        locationHelper.locationClient.start();
        timer = new Timer();
        scheduleTimeout();


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupWebView looks up R.id.cordovawebview in it.
        // startDataCheck must come after both, because it loads targetUrl into webView.
        setContentView(R.layout.mycordova_notitle_webview);
        initTargetUrl();
        setupWebView();
        startDataCheck();
    }

    /** Hands the file the page's chooser picked (request 100) back to the page. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && filePathCallback != null) {
            // A cancelled pick or missing data gives null, which still releases the page's pending
            // request.
            Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
            filePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
            filePathCallback = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.handleDestroy();
        }

        // timer is only created together with locationHelper in startDataCheck, so this check also
        // keeps timer from being null here.
        if (locationHelper != null) {
            if (locationHelper.locationClient != null && locationHelper.locationClient.isStarted()) {
                locationHelper.locationClient.stop();
            }
            timer.cancel();
        }

        // The exit report goes out only when a key was obtained. Afterwards the shared key, secret
        // and method-name list are cleared, so a later instance starts from empty.
        if (!StringUtils.isEmpty(appKey)) {
            // 应用使用情况上报,应用退出
            StatisticsReporter.send(getApplicationContext(), "2", appKey, appSecret, uniqueId, "", "", "", "", "", reportType + "", sessionId,
                    DeviceInfo.getCurrentTime(), "", "", "");
            appKey = "";
            appSecret = "";
            JsApiNames.METHOD_NAMES = "";
        }
    }

    /**** 页面请求出错（404/500）时上报 */
    private Handler httpStatusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This handler is built at field initialisation on the thread that creates the
            // activity, so the background status check in shouldOverrideUrlLoading reports back on
            // that thread. A message whose what is neither 404 nor 500, such as the default 0, is
            // ignored.
            if (msg.what == 404) {
                StatisticsReporter.send(getApplicationContext(), "3", appKey, appSecret, "", "", "", "", "", "", "", "", "", "1", DeviceInfo.getCurrentTime(), "url报错404");

            } else if (msg.what == 500) {
                StatisticsReporter.send(getApplicationContext(), "3", appKey, appSecret, "", "", "", "", "", "", "", "", "", "2", DeviceInfo.getCurrentTime(), "url报错500");

            }
        }
    };

    /*************************
     * 下载管理器
     */
    public class FileDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String getUrl, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Nothing is fetched here. The URL is handed to whichever app handles ACTION_VIEW for
            // it, with component and selector cleared so the intent resolves only by action, data
            // and the browsable category.
            Uri uri = Uri.parse(getUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getBaseContext(), "打开文件失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**************
     * WebView 页面加载处理
     */
    public class UrlLoadingWebViewClient extends WebViewClient {
        private Activity activity;
        private X509Certificate[] certs;
        private PrivateKey privateKey;

        public UrlLoadingWebViewClient(Activity activity) {
            this.activity = activity;
            certs = clientCerts;
            privateKey = clientKey;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            // Proceeds only with a key and a non-empty certificate chain; otherwise the request is
            // cancelled.
            if (privateKey != null && certs != null && certs.length != 0) {
                request.proceed(privateKey, certs);
            } else {
                request.cancel();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (!StringUtils.isEmpty(appKey)) {
                // 应用使用情况上报,应用启动失败，原因异常
                StatisticsReporter.send(getApplicationContext(), "3", appKey, appSecret, "", "", "", "", "", "", "", "", "",
                        "5", DeviceInfo.getCurrentTime(), "Exception报错");

            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load; the failure report is sent only once a key is
            // known.
            handler.cancel();
            if (!StringUtils.isEmpty(appKey)) {
                // 应用使用情况上报,应用启动失败，原因异常
                StatisticsReporter.send(getApplicationContext(), "3", appKey, appSecret, "", "", "", "", "", "", "", "", "",
                        "5", DeviceInfo.getCurrentTime(), "Exception报错");

            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = true;
            // URLs containing this path are parsed as intent: URIs and started in a new task,
            // limited to browsable activities with no explicit component or selector. If parsing
            // or starting fails, the exception is printed and true is still returned, so the
            // WebView does not load the URL.
            if (url.contains("platformapi/startapp")) {
                try {

                    Intent intent;
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (!url.endsWith(".xls") && !url.endsWith(".doc") && !url.endsWith(".ppt") && !url.endsWith(".pdf") &&
                        !url.endsWith(".xlsx") && !url.endsWith(".docx") && !url.endsWith(".pptx") && !url.endsWith(".rar") &&
                        !url.endsWith(".zip")) {
                    // URLs ending in jpg or png (checked without the dot) return true, so the
                    // WebView does not navigate to them.
                    if (url.endsWith("jpg") || url.endsWith("png")) {
                        return result;
                    }

                    // A URL ending in /back closes the activity instead of loading.
                    if (url.endsWith("/back")) {
                        getActivity().finish();
                        return result;
                    } else {
                        if (!url.startsWith("http://")) {
                            return super.shouldOverrideUrlLoading(view, url);
                        }

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                if (HttpUtil.getHttpStatus(url) == 404) {
                                    message.what = 404;
                                } else if (HttpUtil.getHttpStatus(url) == 500) {
                                    message.what = 500;
                                }
                                httpStatusHandler.sendMessage(message);
                            }
                        }).start();
                    }
                    result = false;
                } else if (!ClickThrottle.isRapidClick()) {
                    new AlertDialog.Builder(activity).setTitle("是否下载此附件？").
                            setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show().setCanceledOnTouchOutside(false);
                }
            }
            return result;
        }
    }


    /*********************
     * 检测appKey
     */
    public class ConfigFetchTask extends AsyncTask {

        /**
         * The page URL, sent to the config endpoint as the appUrl value.
         */
        private String appUrl;

        public ConfigFetchTask(String appUrl) {
            this.appUrl = appUrl;
        }

        protected String requestConfig(String... urls) {
            // Stays "false" on a non-200 response or on any exception. parseConfig then fails to
            // read it as a JSON object and finishes the activity.
            String responseStr = "false";
            try {
                URL url = new URL(StoragePaths.appSecretUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);
                conn.setRequestProperty("User-Agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
                conn.setDoOutput(true);

                String postStr = "appUrl" + "=" + appUrl;

                byte[] postData = postStr.toString().getBytes();
                OutputStream out = conn.getOutputStream();
                out.write(postData);

                // Only a 200 response replaces the default result; HttpUtil reads the body into a
                // string.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = conn.getInputStream();
                    responseStr = HttpUtil.streamToString(inputStream);
                }
            } catch (Exception e) {

            }
            return responseStr;
        }

        protected void parseConfig(String s) {
            // Runs on the UI thread by way of onPostExecute, so it can use webView and show
            // Toasts.
            super.onPostExecute(s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                // key and secret only overwrite the static values when present and non-null. A
                // response without them leaves whatever an earlier instance stored.
                if (!jsonObject.isNull("key")) {
                    appKey = jsonObject.getString("key");
                }

                if (!jsonObject.isNull("secret")) {
                    appSecret = jsonObject.getString("secret");
                }

                if (!jsonObject.isNull("modules")) {
                    JSONArray modules = jsonObject.optJSONArray("modules");
                    if (modules != null && modules.length() > 0) {
                        for (int i = 0; i < modules.length(); i++) {
                            JSONObject module = modules.getJSONObject(i);
                            String spec = module.optString("spec", "");
                            // Each module's spec is appended after a comma, so specs "a" and "b"
                            // on an empty list give ",a,b", and a module without a spec adds a
                            // lone comma. The list is cleared only in onDestroy.
                            JsApiNames.METHOD_NAMES += "," + spec;
                        }
                    }
                }
                // A non-empty key is the only path that loads the page in the checked flow;
                // otherwise the toast is shown and the activity finishes.
                if (!StringUtils.isEmpty(appKey)) {
                    webView.loadUrlIntoView(targetUrl);  // 进行页面跳转
                    uniqueId = HttpUtil.getUsername(getApplicationContext());
                    deviceId = DeviceInfo.getDeviceId(NoTitleWebviewCheckForData.this);
                    deviceModel = DeviceInfo.getDeviceModel(NoTitleWebviewCheckForData.this);
                } else {
                    Toast.makeText(NoTitleWebviewCheckForData.this,"非法应用",Toast.LENGTH_SHORT).show();
                    finish();
                }
            } catch (JSONException e) {
                // Malformed or non-object responses, including the "false" fallback, end here and
                // close the activity without a toast.
                e.printStackTrace();
                finish();
            }

        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs on the AsyncTask worker thread. startDataCheck passes an empty String array,
            // and requestConfig builds its request from appUrl instead.
            String result = requestConfig((String[]) params);
            return result;
        }

        /**** 若获取不到 key 直接 退出该页面 */
        @Override
        protected void onPostExecute(Object o) {
            parseConfig((String) o);
        }
    }
}
