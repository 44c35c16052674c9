/*
 * Stand-in for Apache Cordova's CordovaWebView (cordova-android 3.x shape: a WebView subclass placed
 * in layouts). It loads what it is given in this WebView; there are no Cordova plugins in this app.
 */
package org.apache.cordova;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CordovaWebView extends WebView {
    /** Remote debugging of the web contents, switched on by the JSSDK's init. */
    public static boolean debugEnabled = false;

    public CordovaWebView(Context context) {
        this(context, null);
    }

    public CordovaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (debugEnabled) {
            setWebContentsDebuggingEnabled(true);
        }
    }

    /** Loads the URL into this view. */
    public void loadUrlIntoView(String url) {
        loadUrl(url);
    }

    /** The host is being destroyed: stop and release the page. */
    public void handleDestroy() {
        stopLoading();
        loadUrl("about:blank");
        destroy();
    }
}
