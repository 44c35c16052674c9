/*
 * Tests three column screens hosted by WrapFragmentActivity: the service tab, the public-service
 * tab and a web tab. Each test builds the screen through open, which packs a ColumnGroup.Resource
 * into the intent extras the activity reads, then waits with TestSupport.waitFor for views that
 * fill in later. It taps grid tiles or buttons and reads the Robolectric shadow's queue of started
 * intents to check which screen and which extras each tap picks. The tap helper moves the main
 * looper's clock forward before every click, so back-to-back taps in one test each count.
 */
package com.eldero.android.product.base.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.infolist.InfoListActivity;
import com.eldero.android.product.base.jssdk.intent.NoTitleWebviewCheckForData;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.sichuan.adapter.GridAdapter;
import com.eldero.android.product.base.sichuan.light.adapter.LightColumnAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The service tab (LightColumnFragment), the public-service tab (PublicServiceFragment) and a web tab (WebViewFragment). */
@RunWith(RobolectricTestRunner.class)
public class ServicePagesTest {

    @Before
    public void setUp() {
        // Runs before every test and before any activity is built, so the first loads of each
        // screen below find it already running.
        TestSupport.startStub();
    }

    /** Opens a column as the app does (WrapFragmentActivity.startWithColumn through FragmentFactory). */
    static WrapFragmentActivity open(String id, String name, String resourceType, String inventType, String url) {
        // The resource type and the invent type choose the fragment: the tests pass "1" with "204"
        // for the service tab, "1" with "203" for the public-service tab and "3" for the web tab,
        // which also takes the hudong URL.
        ColumnGroup.Resource column = new ColumnGroup.Resource();
        column.setResourceId(id);
        column.setResourceName(name);
        column.setResourceType(resourceType);
        column.setInventtype(inventType);
        column.setHudongUrl(url);
        Bundle bundle = new Bundle();
        // The column is nested, as a parcelable under "COLUMN_ENTITY" inside a bundle stored as
        // "BUNDLE_COLUMN"; with either key different the activity would get no column.
        bundle.putParcelable("COLUMN_ENTITY", column);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class).putExtra("BUNDLE_COLUMN", bundle);
        // setup() takes the activity through create, start and resume, so its fragment is attached
        // when this returns, but the data may still be loading, which is why the tests poll.
        return Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
    }

    /**
     * Returns the next intent in the shadow's queue of started activities, or null if the click
     * started none.
     */
    static Intent tap(WrapFragmentActivity activity, GridView grid, int position) {
        // taps closer than 500 ms to the previous one are dropped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The view is null and the position doubles as the row id.
        grid.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Only the name is set, so an adapter binding this column has no picture URL to load.
     */
    static ColumnGroup.Resource bare(String name) {
        ColumnGroup.Resource column = new ColumnGroup.Resource();
        column.setResourceName(name);
        return column;
    }

    @Test
    public void lightPanelsOpenEachLightAppTypesScreen() {
        // Column "16" with types "1"/"204" opens the service tab.
        WrapFragmentActivity activity = open("16", "服务", "1", "204", "");
        LinearLayout panels = activity.findViewById(R.id.add_grad_view);
        // Polls up to 8 s until the three panels exist, one per child column.
        assertTrue(TestSupport.waitFor(() -> panels.getChildCount() == 3, 8000));
        assertEquals("出行服务", ((TextView) panels.getChildAt(0).findViewById(R.id.class_title)).getText().toString());
        GridView grid = panels.getChildAt(0).findViewById(R.id.apply_grid_view);
        // Six tiles, one per case below: taps 0 to 5 open a no-title web page, a titled web page,
        // two article pages, a nested column screen and a titled web page.
        assertEquals(6, grid.getAdapter().getCount());

        Intent light = tap(activity, grid, 0);
        assertEquals(NoTitleWebviewCheckForData.class.getName(), light.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18090/static/light/road.html", light.getStringExtra("webviewurl"));
        assertEquals(TitleWebview.class.getName(), tap(activity, grid, 1).getComponent().getClassName());
        Intent weixin = tap(activity, grid, 2);
        assertEquals(ArticleActivity.class.getName(), weixin.getComponent().getClassName());
        assertEquals(ArticleActivity.class.getName(), tap(activity, grid, 3).getComponent().getClassName());
        Intent typeTwo = tap(activity, grid, 4);
        assertEquals(WrapFragmentActivity.class.getName(), typeTwo.getComponent().getClassName());
        // The nested screen gets type 88 as an int extra; the default 0 would show the extra was
        // missing.
        assertEquals(88, typeTwo.getIntExtra("type", 0));
        Intent other = tap(activity, grid, 5);
        assertEquals(TitleWebview.class.getName(), other.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18090/static/light/consult.html", other.getStringExtra("webviewurl"));

        // "查询业务" gets the other panel; a column without children gives an empty one
        GridView query = panels.getChildAt(1).findViewById(R.id.apply_grid_view);
        assertTrue(query.getAdapter() instanceof LightColumnAdapter);
        assertEquals(2, query.getAdapter().getCount());
        // a tile reused for an app without a picture drops the picture it showed
        View tile = query.getAdapter().getView(0, null, query);
        assertNotNull(((ImageView) tile.findViewById(R.id.lightapply_img)).getDrawable());
        new LightColumnAdapter(new ArrayList<>(Collections.singletonList(bare("无图应用"))), activity).getView(0, tile, query);
        assertNull(((ImageView) tile.findViewById(R.id.lightapply_img)).getDrawable());
        // The third panel has an adapter but zero tiles.
        assertEquals(0, ((GridView) panels.getChildAt(2).findViewById(R.id.apply_grid_view)).getAdapter().getCount());
    }

    @Test
    public void publicServicePageShowsBannerGridHeaderAndLinks() {
        // Column "15" with types "1"/"203" opens the public-service tab.
        WrapFragmentActivity activity = open("15", "公共服务", "1", "203", "");
        GridView grid = activity.findViewById(R.id.middle_mygridle);
        ViewGroup banner = activity.findViewById(R.id.conver);
        // Waits for both parts, because the grid and the banner fill in separately.
        assertTrue(TestSupport.waitFor(() -> grid.getAdapter() != null && banner.getChildCount() > 0, 8000));
        // the last of the four spec-301 children is the header entry, the rest the grid
        assertEquals(3, grid.getAdapter().getCount());
        // The header entry fills the title and the explanation text above the grid.
        assertEquals("公开年报", ((TextView) activity.findViewById(R.id.biaoti)).getText().toString());
        assertEquals("历年政府信息公开年度报告", ((TextView) activity.findViewById(R.id.shuoming)).getText().toString());
        // the pictures of the spec-302 column, laid out twice for the endless scroll
        assertEquals(0, banner.getChildCount() % 2);
        // a cell reused for a column without a picture drops the picture it showed
        View cell = grid.getAdapter().getView(0, null, grid);
        assertNotNull(((ImageView) cell.findViewById(R.id.img_overall_01)).getDrawable());
        new GridAdapter(activity, Collections.singletonList(bare("无图栏目"))).getView(0, cell, grid);
        assertNull(((ImageView) cell.findViewById(R.id.img_overall_01)).getDrawable());

        // Taps the first grid cell; the started screen gets a "BUNDLE_ZT" bundle with TYPE 4 and a
        // "csj" list of two columns.
        grid.performItemClick(null, 0, 0);
        Intent column = shadowOf(activity).getNextStartedActivity();
        Bundle zt = column.getBundleExtra("BUNDLE_ZT");
        assertEquals(4, zt.getInt("TYPE"));
        assertEquals(2, ((List<?>) zt.getSerializable("csj")).size());

        // The "more" button passes the same two columns but with TYPE 5.
        activity.findViewById(R.id.tushugenduo).performClick();
        Bundle more = shadowOf(activity).getNextStartedActivity().getBundleExtra("BUNDLE_ZT");
        assertEquals(5, more.getInt("TYPE"));
        assertEquals(2, ((List<?>) more.getSerializable("csj")).size());

        // The header entry opens the article list of column "702".
        activity.findViewById(R.id.duoyu).performClick();
        Intent header = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoListActivity.class.getName(), header.getComponent().getClassName());
        assertEquals("702", header.getStringExtra("ColId"));
    }

    @Test
    public void webTabLoadsItsPageAndItsButtonsWork() {
        String url = "http://content-host.example/static/page.html";
        // Type "3" makes the tab load the given URL.
        WrapFragmentActivity activity = open("13", "网页", "3", "", url);
        WebView web = activity.findViewById(R.id.webview);
        assertNotNull(web);
        // The shadow records the URL the fragment loaded on start.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        activity.findViewById(R.id.webview_refresh_btn).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // Gives the shadow a back history first; the test then expects exactly one goBack call
        // from the button.
        shadowOf(web).setCanGoBack(true);
        activity.findViewById(R.id.webview_goback_btn).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        View forward = activity.findViewById(R.id.webview_forword_btn);
        // Only checks that the forward button has a listener, not what it does.
        assertTrue(forward.hasOnClickListeners());
        // a download that no installed app opens
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Arguments are URL, user agent, content disposition, MIME type and content length.
        shadowOf(web).getDownloadListener().onDownloadStart("ftp://files.example/guide.zip", "", "", "application/zip", 10);
        assertEquals("打开文件失败", ShadowToast.getTextOfLatestToast());

        // a page asking for the position gets the user's answer
        boolean[] allowed = new boolean[1];
        // The callback writes the allow flag into a one-element array, since a lambda can only
        // capture an effectively final local.
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://content-host.example",
                (origin, allow, retain) -> allowed[0] = allow);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the button click before the flag is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(allowed[0]);
    }
}
