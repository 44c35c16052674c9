/*
 * Robolectric tests of the two WebView screens against the stub, whose WebApi collects usage
 * reports in REPORTS. The light-app screen checks the page with a configuration server before
 * loading it. An unregistered page or a failing server closes the screen without loading anything;
 * a registered page sends reports of types "1", "3" and "2" after opening, after a missing link
 * and after the screen is destroyed. The titled screen's back button depends on its isgoback and
 * from extras. Shared helpers build the intents, read the last loaded URL, press back and poll the
 * main looper.
 */
package com.eldero.android.product.base.jssdk.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ClientCertRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.eldero.android.platform.storage.StoragePaths;
import com.eldero.android.platform.util.JsApiNames;
import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.api.ApiConfig;
import com.eldero.android.product.base.jssdk.ElderoJssdk;

import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.apache.cordova.CordovaWebView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.WebApi;

/** The light-app pages (NoTitleWebviewCheckForData) and the titled page (TitleWebview). */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * Base address of the light-app pages served by the local stub.
     */
    static final String LIGHT = "http://127.0.0.1:18090/static/light/";

    @Before
    public void setUp() {
        TestSupport.startStub();
        // Supplies a fixed position fix as latitude, longitude, city, district and address; the
        // report's region checked below is the city field.
        System.setProperty("baidu.location", "30.657,104.066,成都市,锦江区,四川省成都市锦江区");
    }

    @After
    public void tearDown() {
        // Clearing the property stops the fixed position from leaking into other test classes in
        // the same JVM.
        System.clearProperty("baidu.location");
    }

    static Intent page(Class<? extends Activity> screen, String url) {
        // Both screens read the page address and title from these extras.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("webviewurl", url)
                .putExtra("cordovawebviewtitle", "路况查询");
    }

    static String loaded(Activity activity) {
        // Returns null when the WebView has loaded nothing, which is how the closing tests show no
        // page was ever loaded.
        return shadowOf((WebView) activity.findViewById(R.id.cordovawebview)).getLastLoadedUrl();
    }

    static boolean reported(String type, String key) {
        // The list is locked while it is iterated because the stub may add reports during the
        // loop.
        synchronized (WebApi.REPORTS) {
            for (Map<String, String> r : WebApi.REPORTS) {
                if (type.equals(r.get("statisticsType")) && key.equals(r.get("key"))) return true;
            }
        }
        return false;
    }

    /** Runs what is due on the main thread, its clock standing (so the position fix, a second away, waits). */
    static boolean dueUntil(Callable<Boolean> condition) throws Exception {
        // Polls every 30 ms for up to 10 seconds of wall time, running the main looper's due tasks
        // before each check.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(30)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return true;
        }
        return false;
    }

    @Test
    public void registeredLightAppLoadsItsPageAndReportsItsUse() throws Exception {
        ActivityController<NoTitleWebviewCheckForData> controller = Robolectric.buildActivity(
                NoTitleWebviewCheckForData.class, page(NoTitleWebviewCheckForData.class, LIGHT + "road.html")).setup();
        NoTitleWebviewCheckForData activity = controller.get();
        // The page is loaded only after the configuration check, so the loaded URL appears only
        // once the looper has run those tasks.
        assertTrue(dueUntil(() -> (LIGHT + "road.html").equals(loaded(activity))));
        assertTrue(JsApiNames.METHOD_NAMES.endsWith(",getLocation,getDistance"));
        // the open report follows the location fix and carries its city
        assertTrue(TestSupport.waitFor(() -> reported("1", "lightapp-road"), 5000));
        synchronized (WebApi.REPORTS) {
            assertTrue(WebApi.REPORTS.stream().anyMatch(r -> "成都市".equals(r.get("region"))));
        }
        // a link to a page the server lacks is reported as an error of the app
        WebView web = activity.findViewById(R.id.cordovawebview);
        // A false return leaves loading to the WebView, and the stub has no such page, so an error
        // report of type "3" follows.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, LIGHT + "missing.html"));
        assertTrue(TestSupport.waitFor(() -> reported("3", "lightapp-road"), 5000));
        // Closing the screen sends a report of type "2" for the same app.
        controller.pause().stop().destroy();
        assertTrue(TestSupport.waitFor(() -> reported("2", "lightapp-road"), 5000));
    }

    @Test
    public void unregisteredLightAppSaysIllegalAppAndCloses() throws Exception {
        NoTitleWebviewCheckForData activity = Robolectric.buildActivity(NoTitleWebviewCheckForData.class,
                page(NoTitleWebviewCheckForData.class, LIGHT + "unregistered.html")).setup().get();
        assertTrue(dueUntil(activity::isFinishing));
        assertEquals("非法应用", ShadowToast.getTextOfLatestToast());
        // The screen closed before loading anything.
        assertNull(loaded(activity));
    }

    @Test
    public void configServerFailureClosesTheLightApp() throws Exception {
        String configUrl = StoragePaths.appSecretUrl;
        // Points the configuration request at a path the stub does not serve; the static field is
        // restored in finally so other tests keep the real address.
        StoragePaths.appSecretUrl = StoragePaths.serverBaseUrl + "/interfaces/unavailable.do";
        try {
            NoTitleWebviewCheckForData activity = Robolectric.buildActivity(NoTitleWebviewCheckForData.class,
                    page(NoTitleWebviewCheckForData.class, LIGHT + "road.html")).setup().get();
            assertTrue(dueUntil(activity::isFinishing));
            assertNull(loaded(activity));
        } finally {
            StoragePaths.appSecretUrl = configUrl;
        }
    }

    /** Attachment links are not loaded while the page asks about them; a download no app opens, a client-certificate request: answered once. */
    @Test
    public void attachmentsDownloadsAndCertificateRequestsAreAnsweredOnce() {
        // The same checks run on both screens: the light-app screen, and the titled screen with an
        // isgoback of "9".
        Activity[] pages = {Robolectric.buildActivity(NoTitleWebviewCheckForData.class,
                page(NoTitleWebviewCheckForData.class, LIGHT + "road.html")).setup().get(), titled(LIGHT + "bus.html", "9", null)};
        // With this setting Robolectric throws when no activity resolves a started intent, so the
        // zip download has no app to open it and must end in the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (Activity activity : pages) {
            WebView web = activity.findViewById(R.id.cordovawebview);
            // A true return means the WebView does not load the attachment itself.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, LIGHT + "guide.pdf"));

            shadowOf(web).getDownloadListener().onDownloadStart("ftp://files.example/guide.zip", "", "", "application/zip", 10);
            assertEquals("打开文件失败", ShadowToast.getTextOfLatestToast());

            // Any of proceed, ignore or cancel counts as an answer, and exactly one of them must
            // be called.
            int[] answers = new int[1];
            shadowOf(web).getWebViewClient().onReceivedClientCertRequest(web, new ClientCertRequest() {
                @Override public String[] getKeyTypes() { return null; }
                @Override public Principal[] getPrincipals() { return null; }
                @Override public String getHost() { return "files.example"; }
                @Override public int getPort() { return 443; }
                @Override public void proceed(PrivateKey privateKey, X509Certificate[] chain) { answers[0]++; }
                @Override public void ignore() { answers[0]++; }
                @Override public void cancel() { answers[0]++; }
            });
            assertEquals(1, answers[0]);
        }
    }

    @Test
    public void jssdkInitFollowsEngineDebugAndKeepsHostChecks() throws Exception {
        // Opening a titled page must not replace the process-wide hostname verifier.
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        titled(LIGHT + "bus.html", "9", null);
        assertSame(verifier, HttpsURLConnection.getDefaultHostnameVerifier());

        Application app = RuntimeEnvironment.getApplication();
        // Passing false explicitly turns the engine's debug flag off.
        ElderoJssdk.init(app, "key", "secret", false);
        assertFalse(CordovaWebView.debugEnabled);
        // an application without meta-data
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        ElderoJssdk.init(app);
        assertTrue(CordovaWebView.debugEnabled);
    }

    @Test
    public void httpsLightAppUrlIsKept() {
        NoTitleWebviewCheckForData activity = Robolectric.buildActivity(NoTitleWebviewCheckForData.class,
                page(NoTitleWebviewCheckForData.class, "https://secure.example/app.html")).setup().get();
        // An https address is kept as given in targetUrl.
        assertEquals("https://secure.example/app.html", activity.targetUrl);
    }

    static TitleWebview titled(String url, String isGoBack, String from) {
        Intent intent = page(TitleWebview.class, url).putExtra("isgoback", isGoBack).putExtra("from", from);
        return Robolectric.buildActivity(TitleWebview.class, intent).setup().get();
    }

    static void navigate(TitleWebview activity, String url) {
        WebView web = activity.findViewById(R.id.cordovawebview);
        // Acts as the WebView does: a URL the client does not take over is loaded directly, so the
        // screen sees every navigation.
        if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url)) web.loadUrl(url);
    }

    static void back(Activity activity) {
        activity.findViewById(R.id.top_back_rl).performClick();
        // Runs the work the back press posts, including anything delayed by up to 10 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    @Test
    public void titledPageBackFollowsIsGoBack() {
        // "1": back closes the page at once
        TitleWebview first = titled(LIGHT + "bus.html", "1", null);
        assertEquals(LIGHT + "bus.html", loaded(first));
        navigate(first, LIGHT + "road.html");
        back(first);
        assertTrue(first.isFinishing());

        // "2": back walks the page's own list of URLs, and closes when two are left
        TitleWebview second = titled(LIGHT + "bus.html", "2", null);
        // The URL list is now bus, road, violation; one back drops violation and loads road, and
        // the next back, with two entries left, closes the screen.
        navigate(second, LIGHT + "road.html");
        navigate(second, LIGHT + "violation.html");
        back(second);
        assertFalse(second.isFinishing());
        assertEquals(LIGHT + "road.html", loaded(second));
        back(second);
        assertTrue(second.isFinishing());
        // a URL met twice: back takes the last entry off, not the first alike
        TitleWebview again = titled(LIGHT + "bus.html", "2", null);
        // The list becomes bus, road, bus, violation. Removing the last entry twice leaves bus,
        // road, so road is loaded; removing the first match instead would give a different page.
        navigate(again, LIGHT + "road.html");
        navigate(again, LIGHT + "bus.html");
        navigate(again, LIGHT + "violation.html");
        back(again);
        back(again);
        assertEquals(LIGHT + "road.html", loaded(again));

        // anything else: the WebView's history, then close
        TitleWebview other = titled(LIGHT + "bus.html", "9", null);
        // With no WebView history, back closes the screen and starts no other.
        back(other);
        assertTrue(other.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void titledPageOpenedFromPushGoesHomeOnBack() {
        // A page opened from a push goes back to the home screen named by
        // ApiConfig.homeActivityClass instead of just closing.
        TitleWebview activity = titled(LIGHT + "bus.html", "9", "push");
        back(activity);
        assertTrue(activity.isFinishing());
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ApiConfig.homeActivityClass, home.getComponent().getClassName());
    }

    @Test
    public void fileChosenForThePageIsHandedBack() {
        TitleWebview activity = titled(LIGHT + "consult.html", "9", null);
        WebView web = activity.findViewById(R.id.cordovawebview);
        // A one-element holder lets the lambda store the Uri array it receives.
        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> chosen[0] = value;
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        // A true return means the screen handles the chooser itself by starting an activity for a
        // result.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, params));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://media/external/images/1");
        // Returning RESULT_OK with a data Uri hands that Uri to the page's callback as a
        // one-element array.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, chosen[0][0]);
    }
}
