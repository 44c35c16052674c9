/*
 * Activity that shows one web page in a Cordova web view under a title bar with back, refresh and
 * close buttons. onCreate runs readIntentExtras, setupWebView and loadInitialUrl in that order.
 * readIntentExtras reads the URL, title, back mode and origin from the intent and loads a client
 * certificate. setupWebView configures the view and installs clients that capture that
 * certificate, and loadInitialUrl loads the page. URLs passing through shouldOverrideUrlLoading
 * are appended to history, which the back button walks in mode "2", and file chooser results
 * travel from onShowFileChooser through filePathCallback to onActivityResult.
 */
package com.eldero.android.product.base.jssdk.intent;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.util.ClickThrottle;
import com.eldero.android.platform.util.StatusBarTint;
import com.eldero.android.product.R;
import com.eldero.android.product.api.ApiConfig;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaActivity;

public class TitleWebview extends CordovaActivity {
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Client key and chain set by loadClientCertificate; both stay null when the keystore yields
     * no key or loading fails.
     */
    private PrivateKey privateKey;
    private X509Certificate[] certificates;
    String url;
    String title;
    /**
     * "1" closes on back, "2" walks history, and any other value, null included, uses the web
     * view's own back stack.
     */
    String goBackMode;
    /**
     * "push" makes finish open the home activity before closing.
     */
    String from;
    private CordovaWebView webView;
    private RelativeLayout backLayout, closeLayout, refreshLayout;
    private ProgressBar progressBar;
    private TextView titleView;
    /**
     * Pending chooser callback; at most one is held, set in onShowFileChooser and cleared once a
     * result or a failure is delivered.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * URLs in load order: the initial one plus every URL passed to shouldOverrideUrlLoading,
     * including ones it handles outside the view.
     */
    private ArrayList<String> history = new ArrayList<String>();
    private int progress = 0;

    /**
     * 在方法中提取被包含的字符流形式的证书 为 X509Certificate[]
     */
    private void loadClientCertificate() {
        // 导入证书
        try {
            // Reads a PKCS12 store through the "BC" provider; any failure, a missing provider
            // included, is printed and leaves the key fields as they were.
            KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
            keyStore.load(getResources().openRawResource(R.raw.fpp2), "KEYSTORE_PASSWORD_PLACEHOLDER".toCharArray());
            // 检索证书中对应的别名
            Enumeration<String> aliases = keyStore.aliases();
            // Each alias overwrites privateKey, so the result reflects the last alias examined;
            // certificates are only replaced when that alias has a key.
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                privateKey = (PrivateKey) keyStore.getKey(alias, "KEYSTORE_PASSWORD_PLACEHOLDER".toCharArray());

                if (privateKey != null) {
                    // 提取被包含的字符流形式的证书
                    Certificate[] certs = keyStore.getCertificateChain(alias);
                    // Copies the chain into an X509Certificate array, the type
                    // ClientCertRequest.proceed takes.
                    certificates = new X509Certificate[certs.length];
                    for (int j = 0; j < certificates.length; j++) {
                        certificates[j] = (X509Certificate) certs[j];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object onMessage(String service, Object action) {
        return null;
    }

    public void readIntentExtras() {
        Intent intent = getIntent();
        url = intent.getStringExtra("webviewurl");
        title = intent.getStringExtra("cordovawebviewtitle");
        goBackMode = intent.getStringExtra("isgoback");
        from = intent.getStringExtra("from");
        if (!url.startsWith("http://") && !url.startsWith("file://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        // Loaded here so the fields are set before setupWebView builds CertWebViewClient, which
        // copies them once in its constructor.
        loadClientCertificate();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public void setupWebView() {
        webView = (CordovaWebView) this.findViewById(R.id.cordovawebview);
        progressBar = (ProgressBar) this.findViewById(R.id.webview_progress);
        WebSettings webSetting = webView.getSettings();
        String userAgent = webSetting.getUserAgentString();
        // Appends a fixed marker to the default user agent, with no separating space.
        webSetting.setUserAgentString(userAgent + "examplesoft_android_zhejiang/2.4");

        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        // 一个开关设置是否允许js脚本自动打开窗口,默认是关闭的,对于立即执行的脚本无效。
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        webSetting.setSavePassword(false);
        webSetting.setAllowFileAccess(true);

        if (Build.VERSION.SDK_INT >= 16) {

            // 一个开关设置是否允许加载file scheme的js代码读取其他的本地文件
            webSetting.setAllowFileAccessFromFileURLs(false);

            // 一个开关设置js代码可以跨域访问其他域的文件.
            webSetting.setAllowUniversalAccessFromFileURLs(false);

        }

        backLayout = (RelativeLayout) findViewById(R.id.top_back_rl);
        refreshLayout = (RelativeLayout) findViewById(R.id.top_refresh_r1);
        closeLayout = (RelativeLayout) findViewById(R.id.top_close_r1);
        titleView = (TextView)findViewById(R.id.webview_title);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.reload();
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if ("1".equals(goBackMode)) {
                    finish();
                } else if ("2".equals(goBackMode)) {
                    // With zero to two entries the history is trimmed and the activity closes.
                    // With three or more, the last entry is dropped and the new last one is
                    // loaded, e.g. [A,B,C] becomes [A,B] and B is loaded.
                    if (TitleWebview.this.history.size() == 0) {
                        finish();
                    } else if (TitleWebview.this.history.size() == 1) {
                        TitleWebview.this.history.remove(TitleWebview.this.history.get(TitleWebview.this.history.size() - 1));
                        finish();
                    } else if (TitleWebview.this.history.size() == 2) {
                        TitleWebview.this.history.remove(TitleWebview.this.history.get(TitleWebview.this.history.size() - 1));
                        TitleWebview.this.history.remove(TitleWebview.this.history.get(TitleWebview.this.history.size() - 1));
                        finish();
                    } else {
                        TitleWebview.this.history.remove(TitleWebview.this.history.size() - 1);
                        TitleWebview.this.webView.loadUrl(TitleWebview.this.history.get(TitleWebview.this.history.size() - 1));
                    }
                } else {
                    // Other modes close the activity once the web view has nothing to go back to.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            }
        });
        // Removes three interface names that some older system WebViews add themselves, so page
        // script cannot call them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // Downloads are passed to an outside app through ExternalDownloadListener.
        webView.setDownloadListener(new ExternalDownloadListener());
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.cancel();
                return false;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                TitleWebview.this.progress = newProgress;
                // At 100 the bar hides; any lower value reshows it if hidden and updates its
                // level, so a new load brings it back.
                if (TitleWebview.this.progress == 100) {
                    TitleWebview.this.progressBar.setVisibility(View.GONE);
                } else {
                    if (TitleWebview.this.progressBar.getVisibility() == View.GONE)
                        TitleWebview.this.progressBar.setVisibility(View.VISIBLE);
                    TitleWebview.this.progressBar.setProgress(TitleWebview.this.progress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            @TargetApi(21)
            public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // An earlier request still waiting is answered with null before it is replaced.
                if (TitleWebview.this.filePathCallback != null) {
                    TitleWebview.this.filePathCallback.onReceiveValue(null);
                    TitleWebview.this.filePathCallback = null;
                }
                TitleWebview.this.filePathCallback = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    // Request code 100 ties the pick to onActivityResult.
                    startActivityForResult(intent, 100);
                } catch (Exception e) {
                    // Returning false after dropping the callback tells the WebView no chooser was
                    // shown.
                    TitleWebview.this.filePathCallback = null;
                    Toast.makeText(getBaseContext(), "打开文件失败", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }
        });
        webView.setWebViewClient(new CertWebViewClient(TitleWebview.this));
    }

    public void loadInitialUrl() {
        // The initial URL also becomes the first history entry.
        webView.loadUrlIntoView(url);
        history.add(url);
        titleView.setText(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 沉浸式状态栏
        StatusBarTint.with(this)
                .setTintDrawable(getResources().getDrawable(R.drawable.top_background))
                .apply();

        // setContentView must come before the findViewById calls in setupWebView.
        setContentView(R.layout.mycordova_title_webview);
        // readIntentExtras sets url and the certificate before setupWebView, and loadInitialUrl
        // needs the views that setupWebView found.
        readIntentExtras();
        setupWebView();
        loadInitialUrl();

    }

    /** A page opened from a push leaves to the home screen, as the other push targets do. */
    @Override
    public void finish() {
        // isFinishing keeps a repeated finish call from opening the home activity twice.
        if ("push".equals(from) && !isFinishing()) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), ApiConfig.homeActivityClass));
            startActivity(intent);
        }
        super.finish();
    }

    /** Hands the file the page's chooser picked (request 100) back to the page. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && filePathCallback != null) {
            // A cancelled pick or missing data is reported to the page as null.
            Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
            filePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
            // Cleared so a later result cannot reach a callback that was already answered.
            filePathCallback = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // webView is null when onCreate stopped before setupWebView.
        if (webView != null) {
            webView.handleDestroy();
        }

    }

    /**
     * Answers client certificate requests with the key captured at construction and refuses every
     * SSL error. After each page it updates the close button, and it routes certain URLs outside
     * the web view.
     */
    public class CertWebViewClient extends WebViewClient {

        private PrivateKey privateKey;
        private X509Certificate[] certificates;
        private Activity activity;

        public CertWebViewClient(Activity activity) {
            super();
            this.activity = activity;
            certificates = TitleWebview.this.certificates;
            privateKey = TitleWebview.this.privateKey;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The close button shows only when there is a page to go back to.
            if(TitleWebview.this.webView.canGoBack()){
                TitleWebview.this.closeLayout.setVisibility(View.VISIBLE);
            }else{
                TitleWebview.this.closeLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(TitleWebview.this.webView.getTitle())) {
                TitleWebview.this.titleView.setText(title);
            } else {
                TitleWebview.this.titleView.setText(title);
            }
        }

        @SuppressLint("NewApi")
        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {

            // Without a key and a non-empty chain the request is cancelled instead of left
            // pending.
            if (privateKey == null || certificates == null || certificates.length == 0) {
                request.cancel();
            } else {
                request.proceed(privateKey, certificates);
            }
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so no page with an invalid certificate is
            // shown.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {

            // Every URL reaching here is recorded, including those handled outside the view below.
            TitleWebview.this.history.add(url);

            // URLs containing "platformapi" go to whichever app handles them; a failure to start
            // is printed and the URL is still consumed.
            if(url.contains("platformapi")){
                try{

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    TitleWebview.this.startActivity(intent);
                }catch(Exception e){
                    e.printStackTrace();
                }
                return true;
            }else if (url.endsWith(".xls") || url.endsWith(".doc") || url.endsWith(".ppt") || url.endsWith(".pdf") || url.endsWith(".xlsx")
                    || url.endsWith(".docx") || url.endsWith(".pptx") || url.endsWith(".rar") || url.endsWith(".zip")) {

                // Document and archive links ask before opening outside the view. When
                // isRapidClick returns true no dialog appears, and the URL is consumed either way.
                if (!ClickThrottle.isRapidClick()) {
                    new AlertDialog.Builder(activity)
                            .setTitle("是否下载此附件？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }).show().setCanceledOnTouchOutside(false);
                }
                return true;
            }else if (url.endsWith("jpg") || url.endsWith("png")) {
                // URLs ending in jpg or png are consumed, so nothing loads.
                return true;
            }else if(url.endsWith("/back")){
                // A URL ending in /back closes the activity; returning false still lets the view
                // start loading it.
                finish();
                return false;
            } else {
                return false;
            }
        }

    }

    /**
     * 强制打开外部浏览器下载
     */
    public class ExternalDownloadListener implements DownloadListener {

        @Override
        @SuppressLint("NewApi")
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            // Adding the browsable category and clearing the component and selector leave the
            // choice to any browsable app, such as a browser.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Without such an app a toast is shown instead of the exception propagating.
                Toast.makeText(getBaseContext(), "打开文件失败", Toast.LENGTH_LONG).show();
            }

        }
    }
}
