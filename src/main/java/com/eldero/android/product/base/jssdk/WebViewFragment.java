/*
 * Hosts a web page in a fragment that also acts as a Cordova host. onCreateView reads the URL
 * argument, loads a client keystore, requests location and phone-state permissions, inflates the
 * layout through a context that exposes CordovaInterface, sets up the WebView and loads the page.
 * The back, forward and refresh buttons drive WebView navigation. Geolocation prompts become a
 * dialog whose answer is remembered. Downloads are handed to another app through a view intent.
 * File-chooser results come back through onActivityResult to whichever upload callback is waiting.
 */
package com.eldero.android.product.base.jssdk;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.eldero.android.product.R;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.components.support.RxFragment;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

public class WebViewFragment extends RxFragment implements View.OnClickListener, CordovaInterface {

    /**
     * Waiting file-chooser callback on Lollipop and later. It is answered and cleared when a
     * result with request code 100 arrives.
     */
    public ValueCallback<Uri[]> filePathCallback;
    String webViewUrl;
    private WebView webView;
    private View rootView;
    private Context context;
    /**
     * Counterpart of filePathCallback for versions before Lollipop, answered on request code 200.
     */
    private ValueCallback<Uri> uploadMessage;
    private RxPermissions permissionRequester;
    private ArrayList<String> pendingPermissions = new ArrayList<>();
    /**
     * When set, it receives every activity result before the file-chooser handling runs.
     */
    protected CordovaPlugin activityResultCallback = null;
    protected boolean active = true;
    private ImageView goBackButton, forwardButton, refreshButton;
    /**
     * These are filled by loadCertificates while it walks the keystore aliases.
     */
    private X509Certificate[] certificateChain;
    private PrivateKey privateKey;
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    /**
     * Receives the combined result of the request made in startLoad. The result is false when any
     * of the permissions was refused, and only a refusal shows the toast.
     */
    void onPermissionResult(Boolean granted) {
        if (!granted) {
            Toast.makeText(context, "您已拒绝授权，将无法正常使用此功能！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads a PKCS12 keystore from a raw resource. For each alias that yields a private key, its
     * certificate chain is copied into an X509Certificate array. Later aliases overwrite earlier
     * ones. Any exception is printed and swallowed, so the page still loads.
     */
    private void loadCertificates() {
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
            InputStream in = getActivity().getResources().openRawResource(R.raw.jssdk1_3);
            keyStore.load(in, "KEYSTORE_PASSWORD_PLACEHOLDER".toCharArray());
            Enumeration<String> enu = keyStore.aliases();
            while (enu.hasMoreElements()) {
                String alias = enu.nextElement();
                privateKey = (PrivateKey) keyStore.getKey(alias, "KEYSTORE_PASSWORD_PLACEHOLDER".toCharArray());
                if (privateKey != null) {
                    Certificate[] chain = keyStore.getCertificateChain(alias);
                    certificateChain = new X509Certificate[chain.length];
                    for (int i = 0; i < certificateChain.length; i++) {
                        certificateChain[i] = (X509Certificate) chain[i];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for toasts shown from callbacks and from DownloadHandler.
        context = inflater.getContext();
        // The inflater's context also implements CordovaInterface. It passes onMessage() to this
        // fragment and returns the activity from getActivity().
        LayoutInflater cordovaInflater = inflater.cloneInContext(new CordovaContextWrapper(getActivity(), this, getActivity()));
        rootView = cordovaInflater.inflate(R.layout.scscmycordova_notitle_webview, container, false);
        Config.init(getActivity());
        // This order matters. startLoad sets webViewUrl, bindViews needs rootView to find the
        // WebView, and loadPage needs both the WebView and the URL.
        startLoad();
        bindViews();
        this.loadPage();
        return rootView;
    }

    @Override
    public Object onMessage(String id, Object data) {
        // Every Cordova message that reaches this fragment, directly or through the wrapper, is
        // ignored.
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultCallback != null) {
            activityResultCallback.onActivityResult(requestCode, resultCode, data);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == 100 && filePathCallback != null) {
                // parseResult gives null for a cancelled chooser. The null is still passed on so
                // the page's chooser request is ended.
                Uri[] contents = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                filePathCallback.onReceiveValue(contents);
                filePathCallback = null;
            }
        } else {
            if (requestCode == 200) {
                if (null == uploadMessage)
                    return;
                // The result is null unless the user picked something with RESULT_OK.
                Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            } else {
                // On older versions, any request code other than 200 shows this upload-failure
                // toast.
                Toast.makeText(getActivity(), "Failed to Upload Image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 初始化webview ，动态注册定位权限
     */
    public void startLoad() {
        // The webviewurl argument is required, because startsWith on a null value throws.
        webViewUrl = getArguments().getString("webviewurl");
        if (!webViewUrl.startsWith("http://") && !webViewUrl.startsWith("file://") && !webViewUrl.startsWith("https://")) {
            webViewUrl = "http://" + webViewUrl;
        }
        loadCertificates();
        permissionRequester = new RxPermissions(getActivity());
        // The single Boolean result reaches onPermissionResult through PermissionCallback.
        // bindToLifecycle ends the subscription with the fragment's lifecycle.
        permissionRequester.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
                .compose(this.<Boolean>bindToLifecycle())
                .subscribe(PermissionCallback.create(this));
    }

    public void bindViews() {
        webView = (WebView) rootView.findViewById(R.id.webview);
        goBackButton = (ImageView) rootView.findViewById(R.id.webview_goback_btn);
        forwardButton = (ImageView) rootView.findViewById(R.id.webview_forword_btn);
        refreshButton = (ImageView) rootView.findViewById(R.id.webview_refresh_btn);
        WebSettings webSetting = webView.getSettings();
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDefaultFontSize(17);//设置默认字体为17号字体
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setDatabaseEnabled(true);
        // The geolocation database is kept in the app's private database directory.
        String dbPath = getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSetting.setGeolocationEnabled(true);
        webSetting.setGeolocationDatabasePath(dbPath);
        webSetting.setDomStorageEnabled(true);
        // Setting these clients sends geolocation prompts and downloads to the inner classes
        // below.
        webView.setWebChromeClient(new GeolocationChromeClient());
        webView.setDownloadListener(new DownloadHandler());
        goBackButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
    }

    public void loadPage() {
        webView.loadUrl(webViewUrl);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.webview_goback_btn) {
            if (webView.canGoBack()) {
                // Each navigation button makes the WebView visible before it acts. The back and
                // forward buttons do nothing when there is no history in that direction.
                webView.setVisibility(View.VISIBLE);
                webView.goBack();
            }
        } else if (v.getId() == R.id.webview_forword_btn) {
            if (webView.canGoForward()) {
                webView.setVisibility(View.VISIBLE);
                webView.goForward();
            }
        } else if (v.getId() == R.id.webview_refresh_btn) {
            // Refresh reloads only when a URL was set.
            if (webViewUrl != null && !"".equals(webViewUrl)) {
                webView.setVisibility(View.VISIBLE);
                webView.reload();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Asks the user in a dialog whether a page's origin may read the device location.
     */
    class GeolocationChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity());
            dialogBuilder.setTitle("位置信息");
            dialogBuilder.setMessage(origin + "允许获取您的地理位置信息吗？").setCancelable(true).setPositiveButton("允许", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The third argument, true, tells WebView to remember the answer for this
                    // origin. Cancelling the dialog calls neither button, so the callback is not
                    // invoked.
                    callback.invoke(origin, true, true);
                }
            }).setNegativeButton("不允许", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.invoke(origin, false, true);
                }
            });
            dialogBuilder.create().show();
        }
    }

    /**
     * Exposes CordovaInterface through a Context. onMessage() goes to the given delegate, and
     * getActivity() returns the stored activity.
     */
    private class CordovaContextWrapper extends ContextWrapper implements CordovaInterface {
        CordovaInterface delegate;
        Activity activity;

        public CordovaContextWrapper(Context base, CordovaInterface del, Activity activity) {
            super(base);
            this.delegate = del;
            this.activity = activity;
        }

        @Override
        public Object onMessage(String id, Object data) {
            return delegate.onMessage(id, data);
        }

        @Override
        public Activity getActivity() {
            return activity;
        }
    }

    /**
     * Hands each download URL to an outside app instead of downloading it inside the WebView.
     */
    public class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector leaves only the action, data and category for
            // the system to match.
            intent.setComponent(null);
            intent.setSelector(null);
            try {
                WebViewFragment.this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // If no installed app can open the URL, a toast is shown and nothing else happens.
                Toast.makeText(context, "打开文件失败", Toast.LENGTH_LONG).show();
            }
        }
    }
}
