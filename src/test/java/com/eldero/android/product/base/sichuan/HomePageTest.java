/*
 * Tests the home tab "首页" of HomeSlideActivity and the screens it opens: notice and article lists,
 * the zone editor for the home apps, a column's tabs and the picture list. openHome builds the
 * activity, finds SichuanHomeFragment through the recursive find helper and waits for the weather
 * text, which marks a loaded page; the activity controller and the fragment stay in fields so
 * later steps can pause and resume the activity or call the fragment directly. follow turns the
 * last started intent into a running activity, so a test can walk from one screen into the next.
 * The chosen home apps are checked both on screen and through ColumnDao's sub-columns of "9999".
 */
package com.eldero.android.product.base.sichuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.indexFrame.activity.HomeSlideActivity;
import com.eldero.android.product.base.infolist.InfoListActivity;
import com.eldero.android.product.base.infolist.data.InfoResult;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.light.mvp.WeatherData;
import com.eldero.android.product.base.light.mvp.WeatherRequest;
import com.eldero.android.product.base.sichuan.column.ColumnContract;
import com.eldero.android.product.base.sichuan.column.ColumnDao;
import com.eldero.android.product.base.sichuan.fragment.ColumnFragment;
import com.eldero.android.product.base.sichuan.fragment.InfoListFragment;
import com.eldero.android.product.base.sichuan.fragment.TushuoMoreFragment;
import com.eldero.android.product.base.sichuan.guide.adapter.GuideRecyclerAdapter;
import com.eldero.android.product.base.sichuan.guide.fragment.GuideFragment;
import com.eldero.android.product.base.sichuan.guide.fragment.SichuanHomeFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The home page "首页" and the screens it opens, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    /**
     * Set by openHome; tests that do not call it leave these fields null.
     */
    private ActivityController<HomeSlideActivity> homeController;
    private HomeSlideActivity home;
    private SichuanHomeFragment page;

    @Before
    public void setUp() {
        // Runs before every test, ahead of any activity being built.
        TestSupport.startStub();
    }

    /** Starts the app's home and waits until the "首页" tab shows its weather. */
    private void openHome() {
        // setup() takes the activity through create, start and resume; the tab's data still
        // arrives later.
        homeController = Robolectric.buildActivity(HomeSlideActivity.class).setup();
        home = homeController.get();
        // The lambda stores the found fragment in the page field as it polls, for up to 10 s.
        assertTrue(TestSupport.waitFor(() -> (page = find(home.getSupportFragmentManager(), SichuanHomeFragment.class)) != null, 10000));
        // Waits for the weather value "12℃", the last of these checks to fill in before a test
        // goes on.
        assertTrue(TestSupport.waitFor(() -> "12℃".equals(text(page.getView(), R.id.danqiantianqi)), 10000));
    }

    /**
     * The unchecked cast is backed by the isInstance check just before it.
     */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        // Depth-first through the manager's fragments and their child managers, returning the
        // first match in list order.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return (T) f;
            // Only added fragments have their child managers searched.
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        // Null when nothing matches, which the polling callers read as not ready yet.
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the activity that the given one started last, with its intent. */
    static <A extends Activity> A follow(Activity from, Class<A> type) {
        // Takes the next intent from the shadow's queue; the assertions fail if none was started
        // or it names another class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the target activity with that same intent, so it sees every extra the caller put
        // in.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static int rows(ListView list) {
        // Counts data rows only, e.g. 5 adapter entries minus 1 header and 1 footer gives 3.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private void tapHotService(String name) {
        GridView grid = page.getView().findViewById(R.id.grid_remen);
        // Searches the hot-service grid by resource name and clicks the first match; a missing
        // name fails with an AssertionError carrying it.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((ColumnGroup.Resource) grid.getAdapter().getItem(i)).getResourceName())) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name);
    }

    /** A pull-to-refresh gesture: down at the top of the list, drag 400px, release. */
    static void pull(ListView list) {
        // The three events share the down time t and come at t, t+50 and t+100 ms; the move goes
        // from y 10 to y 410, a 400 px drag.
        long t = SystemClock.uptimeMillis();
        // Calls onTouchEvent directly, so the list's parent never gets to intercept the gesture.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 410, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 410, 0));
    }

    @Test
    public void homeTabShowsBannerServicesNoticesWeatherAppsAndTopNews() {
        openHome();
        View root = page.getView();
        // Weather details set in the same load as the temperature.
        assertEquals("多云", text(root, R.id.duoyun));
        assertEquals("紫外线弱", text(root, R.id.ziwai));
        // The two notice lines fill separately from the weather, so the first is polled.
        assertTrue(TestSupport.waitFor(() -> "全省交通运输工作会议召开".equals(text(root, R.id.winking_info_01)), 5000));
        assertEquals("高速公路出行提示", text(root, R.id.winking_info_02));
        // banner: the two articles of column 101
        ViewPager banner = root.findViewById(R.id.infolist_banner_viewpager);
        assertTrue(TestSupport.waitFor(() -> banner.getAdapter().getCount() > 0, 5000));
        assertTrue(text(root, R.id.infolist_banner_text).startsWith("春运"));
        // an empty banner reply leaves the turning banner without a crash
        page.showBannerList(new ArrayList<>());
        banner.beginFakeDrag();
        banner.fakeDragBy(-20);
        banner.endFakeDrag();
        // hot services: the children of the "更多服务" column
        GridView services = root.findViewById(R.id.grid_remen);
        // Five hot services in the grid.
        assertEquals(5, services.getAdapter().getCount());
        // my apps: the first four apps of the zones by default
        RecyclerView apps = root.findViewById(R.id.myapp_view);
        assertEquals(4, apps.getAdapter().getItemCount());
        // The stored sub-columns of "9999" match the four apps the strip shows.
        assertEquals(4, new ColumnDao().findSubColumns("9999").size());
        // a card reused for an app without a picture drops the picture it showed
        GuideRecyclerAdapter cards = new GuideRecyclerAdapter(home);
        ColumnGroup.Resource bare = new ColumnGroup.Resource();
        bare.setPingfen("");
        cards.setItems(Collections.singletonList(bare));
        RecyclerView.ViewHolder card = apps.getAdapter().createViewHolder(apps, 0);
        apps.getAdapter().bindViewHolder(card, 0);
        assertNotNull(((ImageView) card.itemView.findViewById(R.id.iv_item)).getDrawable());
        // Rebinding the same holder through the second adapter must clear the picture.
        cards.onBindViewHolder(card, 0);
        assertNull(((ImageView) card.itemView.findViewById(R.id.iv_item)).getDrawable());
        // the top three articles of "政务动态" form the list
        ListView list = root.findViewById(R.id.infolist);
        // Three rows once the list has loaded.
        assertTrue(TestSupport.waitFor(() -> rows(list) == 3, 5000));

        // a notice opens the notice list, "更多" the 政务动态 list, an article its page
        root.findViewById(R.id.ll_notice).performClick();
        Intent notices = shadowOf(home).getNextStartedActivity();
        assertEquals(InfoListActivity.class.getName(), notices.getComponent().getClassName());
        assertEquals("102", notices.getStringExtra("ColId"));
        assertEquals("通知公告", notices.getStringExtra("title"));
        root.findViewById(R.id.rl_more).performClick();
        assertEquals("103", shadowOf(home).getNextStartedActivity().getStringExtra("ColId"));
        ListAdapter rows = list.getAdapter();
        // The first data row, after the headers, opens an article with FROM set to "sanfang".
        rows.getView(list.getHeaderViewsCount(), null, list).performClick();
        assertEquals("sanfang", shadowOf(home).getNextStartedActivity().getStringExtra("FROM"));

        // pull to refresh reloads the page without doubling the notices
        pull(list);
        assertTrue(TestSupport.waitFor(() -> rows(list) == 3, 5000));
        assertEquals("全省交通运输工作会议召开", text(root, R.id.winking_info_01));
        // a single notice leaves the second line empty
        InfoResult.InfoItem notice = new InfoResult.InfoItem();
        notice.setInfotitle("春运安全提示");
        // With one notice the second line is set to an empty string.
        page.showArticleList(Collections.singletonList(notice));
        assertEquals("春运安全提示", text(root, R.id.winking_info_01));
        assertEquals("", text(root, R.id.winking_info_02));

        // services 501 and 502 switch the home tab
        TabLayout tabs = home.findViewById(R.id.home_tablayout);
        // Hot services "出行" and "公开" switch the home tab to positions 3 and 1.
        tapHotService("出行");
        assertEquals(3, tabs.getSelectedTabPosition());
        tapHotService("公开");
        assertEquals(1, tabs.getSelectedTabPosition());
    }

    @Test
    public void aCityWithoutWeatherShowsPlaceholders() {
        openHome();
        List<WeatherData> replies = new ArrayList<>();
        // Calls the weather request directly with a city code the server does not know; only
        // onDetailLoaded records the reply.
        new WeatherRequest().loadWeather("000000000", "无此城", new ColumnContract.ColumnListener() {
            public void onStart() { }
            public void onComplete() { }
            public void onColumnsLoaded(List<ColumnGroup.Resource> resources) { }
            public void onColumnPairLoaded(List<ColumnGroup.Resource> a, List<ColumnGroup.Resource> b) { }
            public void onDetailLoaded(WeatherData weatherData) {
                replies.add(weatherData);
            }
        });
        assertTrue(TestSupport.waitFor(() -> !replies.isEmpty(), 5000));
        // Feeding that reply to the page shows "暂无" for the temperature and the UV text.
        page.showDetail(replies.get(0));
        assertEquals("暂无", text(page.getView(), R.id.danqiantianqi));
        assertEquals("暂无", text(page.getView(), R.id.ziwai));
    }

    @Test
    public void customisingKeepsBetweenFourAndEightApps() {
        openHome();
        // "全部专区" opens the zone editor with three zone pages, the first titled "公路出行".
        tapHotService("全部专区");
        WrapFragmentActivity wrap = follow(home, WrapFragmentActivity.class);
        GuideFragment guide = find(wrap.getSupportFragmentManager(), GuideFragment.class);
        ViewPager pager = guide.getView().findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("公路出行", pager.getAdapter().getPageTitle(0));

        // zone 1 holds the four default apps: none can be removed
        GridView zone = zoneGrid(wrap, pager, 0);
        // Zone 1 holds the four default apps, so removing one is refused with the minimum toast.
        zone.getAdapter().getView(0, null, zone).findViewById(R.id.dingyue).performClick();
        assertEquals("首页至少添加4个应用", ShadowToast.getTextOfLatestToast());
        // add the apps of zones 2 and 3 until eight are chosen
        for (int z = 1; z <= 2; z++) {
            GridView grid = zoneGrid(wrap, pager, z);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                grid.getAdapter().getView(i, null, grid).findViewById(R.id.dingyue).performClick();
            }
        }
        assertEquals(8, new ColumnDao().findSubColumns("9999").size());
        assertEquals("首页最多添加8个应用", ShadowToast.getTextOfLatestToast());
        // removing one is allowed again
        zone.getAdapter().getView(0, null, zone).findViewById(R.id.dingyue).performClick();
        assertEquals(7, new ColumnDao().findSubColumns("9999").size());

        // an app opens by its type: "1" a web page, none the list of its column
        GridView roads = zoneGrid(wrap, pager, 0);
        // App 0 has type "1" and opens a titled web page with its URL; app 2 has no type and opens
        // the article list of column "143".
        roads.getAdapter().getView(0, null, roads).findViewById(R.id.dianji).performClick();
        Intent web = shadowOf(wrap).getNextStartedActivity();
        assertEquals(TitleWebview.class.getName(), web.getComponent().getClassName());
        assertEquals("http://content-host.example/static/page.html", web.getStringExtra("webviewurl"));
        roads.getAdapter().getView(2, null, roads).findViewById(R.id.dianji).performClick();
        assertEquals("143", shadowOf(wrap).getNextStartedActivity().getStringExtra("ColId"));

        // back on the home page the strip shows the chosen apps
        homeController.pause().resume();
        RecyclerView apps = page.getView().findViewById(R.id.myapp_view);
        assertEquals(7, apps.getAdapter().getItemCount());
    }

    private static GridView zoneGrid(FragmentActivity activity, ViewPager pager, int index) {
        // Switches page without animation, then waits 100 ms so the page fragment exists before
        // the search below.
        pager.setCurrentItem(index, false);
        TestSupport.settle(100);
        // Checks each zone page under the guide's child manager, matching its "colum" argument
        // against ids "104", "105" and "106" for indices 0 to 2.
        List<Fragment> pages = find(activity.getSupportFragmentManager(), GuideFragment.class).getChildFragmentManager().getFragments();
        for (Fragment f : pages) {
            ColumnGroup.Resource zone = f.getArguments().getParcelable("colum");
            if (zone.getResourceId().equals(new String[]{"104", "105", "106"}[index])) {
                return f.getView().findViewById(R.id.them_grad_view);
            }
        }
        // No page with that zone id fails the calling test.
        throw new AssertionError(index);
    }

    @Test
    public void aServiceWithoutAppTypeOpensItsColumnTabs() {
        openHome();
        // "办事指南" has no app type, so it opens a column screen with a single tab titled after the
        // service.
        tapHotService("办事指南");
        WrapFragmentActivity wrap = follow(home, WrapFragmentActivity.class);
        ColumnFragment columns = find(wrap.getSupportFragmentManager(), ColumnFragment.class);
        ViewPager pager = columns.getView().findViewById(R.id.pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("办事指南", text(columns.getView(), R.id.xinxigongkaititle));
        ListView list = pager.findViewById(R.id.infolist);
        assertTrue(TestSupport.waitFor(() -> list != null && rows(list) > 0, 5000));
    }

    @Test
    public void noticeListPagesRefreshesAndOpensArticles() {
        // Opens the notice list of column "102" with type "302"; the explicit class name gives the
        // intent its target.
        Intent intent = new Intent().putExtra("ColId", "102").putExtra("type", "302").putExtra("title", "通知公告");
        InfoListActivity activity = Robolectric.buildActivity(InfoListActivity.class,
                intent.setClassName("com.eldero.android.product", InfoListActivity.class.getName())).setup().get();
        ListView list = activity.findViewById(R.id.infolist);
        assertEquals("通知公告", text(activity.getWindow().getDecorView(), R.id.title_tv));
        // The first page has six rows.
        assertTrue(TestSupport.waitFor(() -> rows(list) == 6, 5000));
        // load more: the footer row; the second page appends, the third is empty
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        assertTrue(TestSupport.waitFor(() -> rows(list) == 12, 5000));
        footer.performClick();
        // The third page is empty: the no-data text shows and the count stays at 12.
        assertTrue(TestSupport.waitFor(() -> activity.findViewById(R.id.nodata_tv).getVisibility() == View.VISIBLE, 5000));
        assertEquals(12, rows(list));
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("sanfang", open.getStringExtra("FROM"));
    }

    /** Native graphics, as a device and the launcher decode pictures. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureRowsShowTheirNamesOnceThePictureLoadsAndOpenTheColumnsArticleList() {
        // A plain FragmentActivity stands in as the screen that starts the picture list.
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<ColumnGroup.Resource> columns = new ArrayList<>();
        String[] names = {"图说公路", "图说水运"};
        // Columns "15301" and "15302" get pictures pic1 and pic2; the third column has a name
        // only.
        for (int i = 1; i <= names.length; i++) {
            ColumnGroup.Resource column = new ColumnGroup.Resource();
            column.setResourceId("1530" + i);
            column.setResourceName(names[i - 1]);
            column.setCateimgUrl("http://content-host.example/static/img/pic" + i + ".png");
            columns.add(column);
        }
        ColumnGroup.Resource bare = new ColumnGroup.Resource();
        bare.setResourceName("图说航空");
        columns.add(bare);
        WrapFragmentActivity.startTushuoMore(host, columns, "图说");
        WrapFragmentActivity wrap = follow(host, WrapFragmentActivity.class);
        TushuoMoreFragment pictures = find(wrap.getSupportFragmentManager(), TushuoMoreFragment.class);
        ListView rowsView = pictures.getView().findViewById(R.id.ls_tushuo);
        assertEquals(3, rowsView.getAdapter().getCount());
        View first = rowsView.getAdapter().getView(0, null, rowsView);
        View second = rowsView.getAdapter().getView(1, null, rowsView);
        // Polls up to 8 s, since the names appear only once the pictures have loaded.
        assertTrue(TestSupport.waitFor(() -> "图说公路".equals(text(first, R.id.infolist_item_first_text))
                && "图说水运".equals(text(second, R.id.infolist_item_first_text)), 8000));
        // the first row reused for the column without a picture keeps neither its name nor its picture
        Drawable shown = ((ImageView) first.findViewById(R.id.infolist_item_first_img)).getDrawable();
        // Rebinds row 0's view to the column with no picture: its name becomes empty and its
        // picture changes.
        rowsView.getAdapter().getView(2, first, rowsView);
        assertEquals("", text(first, R.id.infolist_item_first_text));
        assertNotSame(shown, ((ImageView) first.findViewById(R.id.infolist_item_first_img)).getDrawable());
        // Tapping row 1 opens the article list of "图说水运", titled with that name.
        rowsView.performItemClick(null, 1, 1);
        WrapFragmentActivity listHost = follow(wrap, WrapFragmentActivity.class);
        InfoListFragment list = find(listHost.getSupportFragmentManager(), InfoListFragment.class);
        ListView items = list.getView().findViewById(R.id.infolist);
        assertEquals("图说水运", text(list.getView(), R.id.title));
        assertTrue(TestSupport.waitFor(() -> rows(items) > 0, 5000));
    }
}
