/*
 * Drives the article screen against the stub server the way a list does: a plain activity starts
 * ArticleActivity, the recorded intent is built into a real ArticleActivity, and the test waits
 * until its WebView has been handed HTML. The helpers item, open, webView and page handle that
 * setup and read the loaded HTML back. The tests then click the font, share and link paths and
 * check the stored font_pos preference, the zoom script sent to the WebView, and the intents
 * started. Every article comes from column 91 of the stub, so the expected titles and file paths
 * are that stub's content.
 */
package com.eldero.android.product.base.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.InfoClickRouter;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.infolist.data.InfoResult;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    @Before
    public void setUp() {
        // Each Robolectric test gets fresh shadow state, so the mounted external storage is set
        // again and the stub started before every test, not once per class.
        TestSupport.startStub();
    }

    /** An article as a list hands it over: id, column and type. */
    public static InfoResult.InfoItem item(String infoId, String resourceId) {
        InfoResult.InfoItem item = new InfoResult.InfoItem();
        item.setInfoId(infoId);
        item.setResourceId(resourceId);
        // Type "1" is the one used by every test here except the video test, which overrides it
        // with "6" before routing.
        item.setInfoType("1");
        item.setIscomment(1);
        return item;
    }

    /** Opens the article from a list screen through ArticleActivity.start and waits for its page. */
    public static ArticleActivity open(InfoResult.InfoItem item, String from) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // start only records the intent on the plain activity's shadow; building ArticleActivity
        // from that same intent lets its extras reach onCreate as they would on a device.
        ArticleActivity.start(list, item, from);
        Intent intent = shadowOf(list).getNextStartedActivity();
        ArticleActivity activity = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        // page() stays null until the WebView is added and loadDataWithBaseURL is called, which
        // needs the article reply; waitFor keeps the looper running so it can arrive, for up to
        // 5000 ms.
        assertTrue(TestSupport.waitFor(() -> page(activity) != null, 5000));
        return activity;
    }

    public static WebView webView(ArticleActivity activity) {
        ViewGroup holder = activity.findViewById(R.id.webview_linearlayout);
        // The WebView is looked up as the first child of this holder; an empty holder means it is
        // not created yet, so null is returned.
        return holder.getChildCount() == 0 ? null : (WebView) holder.getChildAt(0);
    }

    public static String page(ArticleActivity activity) {
        WebView webView = webView(activity);
        // Reads the last HTML given to loadDataWithBaseURL; it is null both before any load and
        // when no WebView exists.
        ShadowWebView.LoadDataWithBaseURL data = webView == null ? null : shadowOf(webView).getLastLoadDataWithBaseURL();
        return data == null ? null : data.data;
    }

    @Test
    public void openingAnArticleShowsItsTitleContentAndCommentCount() {
        ArticleActivity activity = open(item("2001", "91"), "");
        String page = page(activity);
        assertTrue(page.contains("全省交通运输工作会议召开"));
        assertTrue(page.contains("会议要求加快综合交通网络建设"));
        assertTrue(page.contains("static/img/pic1.png"));
        assertTrue(page.contains("static/doc/guide.pdf"));
        TextView count = activity.findViewById(R.id.comment_num_txt);
        // The comment count is polled rather than read at once, because it may be set after the
        // page HTML has loaded.
        assertTrue(TestSupport.waitFor(() -> "3".equals(count.getText().toString()), 5000));
    }

    /** font_pos as the settings write it: 0 large, 1 medium, 2 small. */
    @Test
    public void fontDialogStoresThePositionAndZoomsThePage() {
        ArticleActivity activity = open(item("2002", "91"), "");
        WebView webView = webView(activity);
        // Each pair is a font_pos and the size passed to doZoom. The order 2, 0, 1 changes the
        // stored value on every pass, so each assertion sees a fresh write, not the previous one.
        String[][] choices = {{"2", "16px"}, {"0", "20px"}, {"1", "18px"}};
        for (String[] choice : choices) {
            activity.findViewById(R.id.font_set).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            int pos = Integer.parseInt(choice[0]);
            // Selecting the row only marks the choice; the positive button on the next line is
            // what commits it.
            dialog.getListView().performItemClick(null, pos, pos);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Running queued main-looper work after the click lets the preference write and the
            // zoom call finish before they are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pos, PrefsUtil.get("font_pos", -1));
            assertEquals("javascript:doZoom('" + choice[1] + "')", shadowOf(webView).getLastLoadedUrl());
        }
    }

    /** A size tapped and cancelled is not what a later OK stores, on either page; a null from opens the page too. */
    @Test
    public void okAfterACancelledChoiceKeepsTheShownSize() {
        // Covers a null from and the "sanfang" source, so both kinds of page are shown to keep the
        // same rule.
        for (String from : new String[]{null, "sanfang"}) {
            ArticleActivity activity = open(item("2002", "91"), from);
            activity.findViewById(R.id.font_set).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // Row 0 (large) is tapped and then cancelled. When the dialog reopens it must show the
            // stored size again, not the cancelled one.
            dialog.getListView().performItemClick(null, 0, 0);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            activity.findViewById(R.id.font_set).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // 1 is medium, the size shown before the cancelled tap, so OK stores 1 and zooms to
            // 18px on both passes.
            assertEquals(1, PrefsUtil.get("font_pos", -1));
            assertEquals("javascript:doZoom('18px')", shadowOf(webView(activity)).getLastLoadedUrl());
        }
    }

    @Test
    public void shareOpensTheChooserWithTheArticleTitle() {
        ArticleActivity activity = open(item("2001", "91"), "");
        activity.findViewById(R.id.content_share).performClick();
        // Share starts a chooser; the ACTION_SEND intent it wraps is read from EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("全省交通运输工作会议召开", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("share.html?titleid=2001"));
    }

    /** Links in the page: office and zip files ask first, js:// image taps open the photo browser, others the browser. */
    @Test
    public void pageLinksGoToTheDownloadConfirmThePhotoBrowserOrTheBrowser() {
        ArticleActivity activity = open(item("2001", "91"), "");
        WebView webView = webView(activity);
        String file = "http://content-host.example/static/doc/guide.pdf";
        // The pdf link returns true, so the WebView does not load it, and a confirm dialog is
        // shown instead.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, file));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After OK, the started intent carries the file URL unchanged as its data.
        assertEquals(file, shadowOf(activity).getNextStartedActivity().getDataString());

        String img = "http://content-host.example/static/img/pic1.png";
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "js://webview?arg1=" + img + ";&arg2=" + img + "&arg3=交通运输厅;全省交通运输工作会议召开");
        Intent photos = shadowOf(activity).getNextStartedActivity();
        assertNotNull(photos);
        assertTrue(photos.getComponent().getClassName().endsWith("PhotoBrowseActivity"));

        // A plain http page link is neither a file nor an image tap, so it goes out as
        // ACTION_VIEW.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://content-host.example/page.html");
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** A video article (infoType "6") from the list router gets the player above its page. */
    @Test
    public void aVideoArticleFromTheRouterShowsItsPlayer() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        InfoResult.InfoItem item = item("2004", "91");
        item.setInfoType("6");
        item.setUrl("http://content-host.example/static/video/tunnel.mp4");
        item.setImageurl("http://content-host.example/static/img/pic3.png");
        // The router, not ArticleActivity.start, is used here so the infoType "6" path and the
        // video URL pass through it.
        InfoClickRouter.route(list, item, "");
        Intent intent = shadowOf(list).getNextStartedActivity();
        ArticleActivity activity = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitFor(() -> page(activity) != null, 5000));
        // The player is added beside article_sv in the same parent, so that parent's children are
        // scanned for it.
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.article_sv).getParent();
        JCVideoPlayerStandard player = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof JCVideoPlayerStandard) player = (JCVideoPlayerStandard) root.getChildAt(i);
        }
        // If no player was found, player is still null here and this line fails the test.
        assertEquals("http://content-host.example/static/video/tunnel.mp4", player.url);
        assertTrue(page(activity).contains("视频：隧道施工纪实"));
    }
}
