/*
 * Follows the start chain against the stub server. The splash shows the update dialog, keeps the
 * sign-in type and saves its picture, then starts the home screen. There the stub's channels
 * become tabs, with channels past the fourth behind a "more" dialog. Other tests cover the rules
 * under that chain: tab counts, the failed-load retry layout, the double-back exit, and when the
 * channel presenter replaces its cache. setUp clears cached channels, so each test starts with
 * only what the server sends. The tests share preferences, and several set "isFirst" to false to
 * skip the agreement dialog.
 */
package com.eldero.android.product.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.application.home.HomeFragment;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.fragment.ColumnMenuFragment;
import com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity;
import com.eldero.android.product.base.indexFrame.mvp.ChannelResponse;
import com.eldero.android.product.base.indexFrame.mvp.ChannelResponse.HomeItem;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameContract;
import com.eldero.android.product.base.indexFrame.mvp.IndexFramePresenterImpl;
import com.eldero.android.product.base.splash.SplashActivity;
import com.eldero.android.product.listener.ListenerHub;
import com.eldero.android.product.view.MoreTabDialog;

import java.io.File;
import java.net.Proxy;
import java.net.URL;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import stub.StubServer;

/** The start chain: splash, home with the stub's channels as tabs, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startStub();
        // xUtils keeps its database open across the tests of a sandbox: start without cached channels
        x.getDb(MyApplication.daoConfig).delete(HomeItem.class);
    }

    /**
     * Walks the tree depth-first, adding the text of each visible TextView in layout order, and
     * returns the same list so calls can be chained. Only the TextView's own visibility is
     * checked, so a visible TextView inside a hidden parent is still collected.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            into.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    /**
     * Joins the tab labels with commas so they can be compared with String.join of channel names;
     * every tab must have a custom view holding tab_tv.
     */
    private static String tabs(TabLayout tabs) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_tv)).getText().toString());
        }
        return String.join(",", names);
    }

    @Test
    public void launchGoesFromTheSplashToHomeWithTheStubChannelsAsTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // version.do offers 2.0 to this 1.9: the update dialog shows
        assertTrue(TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()).contains("发现新版本"));
        // splash.do: the sign-in type is kept and the first picture is saved for the next start
        File splashFile = new File(splash.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "splash/splash.jpg");
        assertTrue(TestSupport.waitFor(splashFile::exists, 10000));
        assertEquals("4", PrefsUtil.get("login_type", ""));
        // after the 4 s countdown the home screen opens
        assertTrue(TestSupport.waitFor(splash::isFinishing, 8000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeSlideActivity.class.getName(), next.getComponent().getClassName());

        HomeSlideActivity home = Robolectric.buildActivity(HomeSlideActivity.class, next).setup().get();
        // With "isFirst" not yet set, the first home start shows the agreement dialog, and
        // agreeing stores false.
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.tv_agree).performClick();
        assertFalse((boolean) PrefsUtil.get("isFirst", true));
        // 16 channels: the first four are tabs, the rest are behind "更多"
        TabLayout tabLayout = home.findViewById(R.id.home_tablayout);
        String[] channels = stubChannels().split(",");
        // Five tabs is the first four channels plus the more tab.
        assertTrue(TestSupport.waitFor(() -> tabLayout.getTabCount() == 5, 10000));
        assertEquals(String.join(",", channels[0], channels[1], channels[2], channels[3], "更多"), tabs(tabLayout));
        tabLayout.getTabAt(4).select();
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more instanceof MoreTabDialog && more.isShowing());
        List<String> listed = texts(more.findViewById(R.id.more_tab_ll), new ArrayList<>());
        // The dialog lists the remaining channels from index 4 onward, in server order.
        assertEquals(String.join(",", java.util.Arrays.copyOfRange(channels, 4, channels.length)), String.join(",", listed));
        // choosing one opens that channel on its own screen
        ((ViewGroup) ((ViewGroup) more.findViewById(R.id.more_tab_ll)).getChildAt(0)).getChildAt(1).performClick();
        Intent channel = shadowOf(home).getNextStartedActivity();
        assertEquals(WrapFragmentActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals(channels[5], ((HomeItem) channel.getBundleExtra("BUNDLE_CHANNEL").getParcelable("CHANNEL_ENTITY")).getName());
    }

    @Test
    public void theCachedSplashPictureShowsWithADownloadButtonThatSavesItOnceAllowed() {
        // The first start downloads the picture, and a second start finds it cached and offers the
        // download button.
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        File splashFile = new File(first.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "splash/splash.jpg");
        assertTrue(TestSupport.waitFor(splashFile::exists, 10000));
        SplashActivity next = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View download = next.findViewById(R.id.splash_download_iv);
        assertEquals(View.VISIBLE, download.getVisibility());
        shadowOf(next.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        download.performClick();
        // The click copies the cached picture to Pictures/sichuan; one file of the same length
        // shows it was saved once, in full.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Pictures/sichuan").listFiles();
        assertEquals(1, saved.length);
        assertEquals(splashFile.length(), saved[0].length());
    }

    @Test
    public void fiveChannelsAreAllTabsAndOneChannelHidesTheBar() throws Throwable {
        // Set to false so the agreement dialog does not appear over the home screen.
        PrefsUtil.put("isFirst", false);
        HomeSlideActivity home = Robolectric.buildActivity(HomeSlideActivity.class).setup().get();
        TabLayout tabLayout = home.findViewById(R.id.home_tablayout);
        assertTrue(TestSupport.waitFor(() -> tabLayout.getTabCount() == 5, 10000));
        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.main_fram);
        // Five channels named with numbers 1 to 5 and flag 9, parsed with the app's own
        // ChannelResponse.Parser so the items match what the server path produces.
        StringBuilder json = new StringBuilder("{\"flag\":\"9\",\"channels\":[");
        for (int i = 1; i <= 5; i++) {
            json.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"name\":\"频道").append(i).append("\",\"type\":\"0\"}");
        }
        List<HomeItem> five = ((ChannelResponse) new ChannelResponse.Parser().parse(null, null, json + "]}")).getChannels();
        List<HomeItem> three = new ArrayList<>(five.subList(0, 3));
        fragment.showChannels(five, true);
        assertEquals("频道1,频道2,频道3,频道4,频道5", tabs(tabLayout));
        // With exactly five channels the fifth tab is a channel, so selecting it must not open the
        // more dialog.
        tabLayout.getTabAt(4).select();
        TestSupport.settle(100);
        assertFalse(ShadowDialog.getLatestDialog() instanceof MoreTabDialog);
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_bottom_ll).getVisibility());
        // A single channel hides the bottom bar.
        fragment.showChannels(new ArrayList<>(five.subList(0, 1)), true);
        assertEquals(View.GONE, home.findViewById(R.id.home_bottom_ll).getVisibility());
        // with three channels the travel page's show finds no fourth tab and does nothing; hide selects the second
        fragment.showChannels(three, true);
        ListenerHub.INSTANCE.notifyShow();
        assertEquals(0, tabLayout.getSelectedTabPosition());
        ListenerHub.INSTANCE.notifyHide();
        assertEquals(1, tabLayout.getSelectedTabPosition());
    }

    @Test
    public void withoutChannelsAFailedRequestShowsTheRetryLayoutWhoseButtonLoadsThem() {
        PrefsUtil.put("isFirst", false);
        // the channel server fails until the retry; then it answers as before
        StubServer.route("interfaces/first.do", req -> {
            throw new IllegalStateException("down");
        });
        HomeSlideActivity home = Robolectric.buildActivity(HomeSlideActivity.class).setup().get();
        View retry = home.findViewById(R.id.rl_wuwangluo);
        assertTrue(TestSupport.waitFor(() -> retry.getVisibility() == View.VISIBLE, 10000));
        assertEquals("获取数据异常", ShadowToast.getTextOfLatestToast());
        // The restored route fetches the normal answer by asking the stub directly for
        // "/up/first.do" with no proxy; the "\\A" delimiter reads the whole body as one token.
        StubServer.route("interfaces/first.do", req -> new Scanner(new URL("http://127.0.0.1:" + TestSupport.PORT
                + "/up/first.do").openConnection(Proxy.NO_PROXY).getInputStream(), "UTF-8").useDelimiter("\\A").next());
        // The retry button reloads the channels; once they arrive the retry layout hides.
        home.findViewById(R.id.no_wife).performClick();
        TabLayout tabLayout = home.findViewById(R.id.home_tablayout);
        assertTrue(TestSupport.waitFor(() -> tabLayout.getTabCount() == 5, 10000));
        assertEquals(View.GONE, retry.getVisibility());
    }

    /** A column menu with a view, so that it shows. */
    public static class ShownMenu extends ColumnMenuFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Returning a view, even a bare one, gives the fragment something to show.
            return new View(inflater.getContext());
        }
    }

    @Test
    public void backOnceToastsAndTwiceWithinTwoSecondsExits() {
        PrefsUtil.put("isFirst", false);
        HomeSlideActivity home = Robolectric.buildActivity(HomeSlideActivity.class).setup().get();
        TabLayout tabLayout = home.findViewById(R.id.home_tablayout);
        assertTrue(TestSupport.waitFor(() -> tabLayout.getTabCount() == 5, 10000));
        // with the column menu showing, back closes it (the bottom bar goes) and stays
        ShownMenu menu = new ShownMenu();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commitNow();
        // The first back closes the menu instead of starting the exit toast.
        home.onBackPressed();
        assertEquals(View.GONE, home.findViewById(R.id.home_bottom_ll).getVisibility());
        assertFalse(home.isFinishing());
        // With the menu gone, the next back goes to the exit logic.
        home.getSupportFragmentManager().beginTransaction().remove(menu).commitNow();
        home.onBackPressed();
        assertEquals(home.getString(R.string.apply_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // This second back comes straight after the first, well inside the two-second window.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** The stub's channel names, in order. */
    private static String stubChannels() {
        // Reads channel names from the stub's content.json in file order; every tab and list
        // assertion relies on that order.
        List<String> names = new ArrayList<>();
        for (Object c : (List<?>) ((Map<?, ?>) StubServer.data("content.json")).get("channels")) {
            names.add((String) ((Map<?, ?>) c).get("name"));
        }
        return String.join(",", names);
    }

    /**
     * Records each view callback as a string marked net:, db: or error:, so the presenter test can
     * check both the order and the source of what was shown.
     */
    private static class ChannelsView implements IndexFrameContract.IndexFrameView {
        final List<String> shown = new ArrayList<>();

        @Override
        public void initViews() {
        }

        @Override
        public void showChannels(List<HomeItem> channels, boolean isFromNetwork) {
            List<String> names = new ArrayList<>();
            for (HomeItem item : channels) {
                names.add(item.getName());
            }
            shown.add((isFromNetwork ? "net:" : "db:") + String.join(",", names));
        }

        @Override
        public void showError(String message) {
            shown.add("error:" + message);
        }
    }

    @Test
    public void channelsReplaceTheCacheOnlyWhenTheServerFlagChanges() {
        IndexFramePresenterImpl presenter = new IndexFramePresenterImpl();
        ChannelsView view = new ChannelsView();
        presenter.attach(view);
        // With the table cleared in setUp, load finds no cache and adds nothing, so the single
        // entry awaited is the network one.
        presenter.load();
        presenter.refresh();
        assertTrue(TestSupport.waitFor(() -> view.shown.size() == 1, 10000));
        assertEquals("net:" + stubChannels(), view.shown.get(0));
        // The first refresh stores the server's flag.
        assertEquals(((Map<?, ?>) StubServer.data("content.json")).get("flag"), PrefsUtil.get("first_flag", "0"));

        // the same flag again: the cache stays and the view is not told
        presenter.refresh();
        // The settle is a fixed wait because the check is that no further callback arrives.
        TestSupport.settle(1500);
        assertEquals(1, view.shown.size());
        // load now reads what the first refresh stored, and the result is checked at once, so it
        // is delivered during the call.
        presenter.load();
        assertEquals("db:" + stubChannels(), view.shown.get(1));

        // another stored flag: the server's channels replace the cache
        PrefsUtil.put("first_flag", "20200101");
        presenter.refresh();
        assertTrue(TestSupport.waitFor(() -> view.shown.size() == 3, 10000));
        assertEquals("net:" + stubChannels(), view.shown.get(2));
    }
}
