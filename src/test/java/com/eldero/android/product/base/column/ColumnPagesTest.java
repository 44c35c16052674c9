/*
 * Checks which page each kind of home channel and column opens, and what those pages list and open
 * when tapped. Channels are read from the stub's first.do through Pages, so the ids here are the
 * stub's channel ids. FragmentFactory is called directly. WrapFragmentActivity pages are reached
 * by calling a starter and then building the started intent with Pages.next. Row checks wait
 * through Pages.rows until enough rows have arrived from the stub. The last test runs two
 * ColumnRepository fetches one after the other and checks that the second still reports after the
 * first has finished.
 */
package com.eldero.android.product.base.column;

import static com.eldero.android.product.base.Pages.channel;
import static com.eldero.android.product.base.Pages.launcher;
import static com.eldero.android.product.base.Pages.next;
import static com.eldero.android.product.base.Pages.openChannel;
import static com.eldero.android.product.base.Pages.page;
import static com.eldero.android.product.base.Pages.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.api.ApiConfig;
import com.eldero.android.product.application.home.MineFragment;
import com.eldero.android.product.base.FragmentFactory;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.fragment.ColumnGridFragment;
import com.eldero.android.product.base.column.fragment.ColumnListFragment;
import com.eldero.android.product.base.column.fragment.ColumnTreeFragment;
import com.eldero.android.product.base.column.parse.ColumnContract;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.column.parse.ColumnRepository;
import com.eldero.android.product.base.infolist.ui.ArticleListFragment;
import com.eldero.android.product.base.infolist.ui.InfoListFragment;
import com.eldero.android.product.base.infolist.ui.WaterfallListFragment;
import com.eldero.android.product.base.infolist2.ColumnInfoListFragment;
import com.eldero.android.product.base.jssdk.WebViewFragment;
import com.eldero.android.product.base.sichuan.fragment.PublicServiceFragment;
import com.eldero.android.product.base.sichuan.guide.fragment.SichuanHomeFragment;
import com.eldero.android.product.base.sichuan.light.fragment.LightColumnFragment;
import com.eldero.android.product.base.zt.fragment.ZtFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColumnPagesTest {

    @Before
    public void setUp() {
        TestSupport.startStub();
    }

    /** Every kind of home channel of the stub gets its page from the factory. */
    @Test
    public void factoryPicksThePageOfEachChannelKind() throws Throwable {
        // Ids 1 to 16 cover every channel kind in the stub. 11 and 12 share ArticleListFragment,
        // and 13 and 14 share WebViewFragment. Channel 8 names the InfoListFragment of the
        // infolist2 package in full, because the simple name is already imported from another
        // package.
        Object[][] expected = {{"1", SichuanHomeFragment.class}, {"2", InfoListFragment.class},
                {"3", ColumnTreeFragment.class}, {"4", MineFragment.class}, {"5", ColumnListFragment.class},
                {"6", ColumnGridFragment.class}, {"7", ColumnInfoListFragment.class},
                {"8", com.eldero.android.product.base.infolist2.InfoListFragment.class}, {"9", ZtFragment.class},
                {"10", WaterfallListFragment.class}, {"11", ArticleListFragment.class}, {"12", ArticleListFragment.class},
                {"13", WebViewFragment.class}, {"14", WebViewFragment.class}, {"15", PublicServiceFragment.class},
                {"16", LightColumnFragment.class}};
        for (Object[] e : expected) {
            // assertSame on the classes means a subclass would not pass; the factory must return
            // exactly this class.
            assertSame("channel " + e[0], e[1], FragmentFactory.createChannelFragment(channel((String) e[0])).getClass());
        }
        // For channel 13, the web page's URL reaches the fragment through its "webviewurl"
        // argument.
        assertEquals("http://content-host.example/static/page.html",
                FragmentFactory.createChannelFragment(channel("13")).getArguments().getString("webviewurl"));
        // a column container of an unknown channeltype is a bare page
        assertSame(Fragment.class, FragmentFactory.createFragment("1", "x", "9", "", 0, "", "", "").getClass());
    }

    /** WrapFragmentActivity shows the page each starter asks for; back after a push goes home. */
    @Test
    public void wrapperHostsThePageOfEachStarter() {
        Activity from = launcher();
        // The int passed to startZt picks the page: 1 opens the tree, 2 the article list, 8
        // ZtFragment. The title stays the name that was passed in.
        Object[][] zt = {{1, ColumnTreeFragment.class}, {2, ArticleListFragment.class}, {8, ZtFragment.class}};
        for (Object[] e : zt) {
            WrapFragmentActivity.startZt(from, "92", "交通强国", (Integer) e[0], "");
            WrapFragmentActivity activity = next(from, WrapFragmentActivity.class);
            assertSame(e[1], page(activity).getClass());
            assertEquals("交通强国", activity.titleView.getText().toString());
        }
        // A column of resource type "2" and common type "4" is expected to open the waterfall
        // list, with the column name as its title.
        ColumnGroup.Resource column = new ColumnGroup.Resource();
        column.setResourceId("501");
        column.setResourceName("通知");
        column.setResourceType("2");
        column.setCommonType("4");
        WrapFragmentActivity.startWithColumn(from, column);
        WrapFragmentActivity activity = next(from, WrapFragmentActivity.class);
        assertSame(WaterfallListFragment.class, page(activity).getClass());
        assertEquals("通知", activity.titleView.getText().toString());

        // Started with "push" as the last argument, back does not just close the page. It starts
        // the activity named by ApiConfig.homeActivityClass.
        WrapFragmentActivity.startZt(from, "91", "春运进行时", 8, "push");
        activity = next(from, WrapFragmentActivity.class);
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApiConfig.homeActivityClass, home.getComponent().getClassName());
    }

    static ColumnGroup.Resource row(ListAdapter rows, int i) {
        // The unwrapped adapters of these column pages hold ColumnGroup.Resource items; any other
        // item type fails the cast.
        return (ColumnGroup.Resource) rows.getItem(i);
    }

    /** The tree lists the channel's columns with their sub-columns beneath; a tap opens the column. */
    @Test
    public void treeListsColumnsAndSubColumnsAndOpensOne() throws Throwable {
        Fragment tree = openChannel("3");
        // Five rows are awaited: the channel's columns, with sub-columns in the list after their
        // parent, in the order given by names.
        ListAdapter rows = rows(tree, R.id.column_list, 5);
        String[] names = {"交通要闻", "公路", "水运", "政策法规", "图说交通"};
        for (int i = 0; i < names.length; i++) assertEquals(names[i], row(rows, i).getResourceName());
        AbsListView list = tree.getView().findViewById(R.id.column_list);
        // Row 1, "公路", is tapped. The page it opens must carry that name as its title and show
        // InfoListFragment.
        list.performItemClick(null, 1, 1);
        WrapFragmentActivity column = next(tree.getActivity(), WrapFragmentActivity.class);
        assertEquals("公路", column.titleView.getText().toString());
        assertSame(InfoListFragment.class, page(column).getClass());
    }

    /** The list channel shows its columns; a tap opens the column page. */
    @Test
    public void listShowsTheChannelsColumnsAndOpensOne() throws Throwable {
        Fragment list = openChannel("5");
        ListAdapter rows = rows(list, R.id.column_list, 3);
        // Exactly three rows, so the waited-for minimum is also the whole list.
        assertEquals(3, rows.getCount());
        assertEquals("专题", row(rows, 1).getResourceName());
        ((AbsListView) list.getView().findViewById(R.id.column_list)).performItemClick(null, 1, 1);
        // Row 1, "专题", opens ZtFragment, unlike the tree's rows, which open InfoListFragment.
        assertSame(ZtFragment.class, page(next(list.getActivity(), WrapFragmentActivity.class)).getClass());
    }

    /** The grid shows the column's sub-columns as cells. */
    @Test
    public void gridShowsTheSubColumns() throws Throwable {
        Fragment grid = openChannel("6");
        // The grid uses the same column_list id, so the rows helper reads its cells as well.
        ListAdapter cells = rows(grid, R.id.column_list, 3);
        assertEquals("办事指南", row(cells, 0).getResourceName());
        assertEquals("便民查询", row(cells, 1).getResourceName());
        ((AbsListView) grid.getView().findViewById(R.id.column_list)).performItemClick(null, 0, 0);
        assertSame(InfoListFragment.class, page(next(grid.getActivity(), WrapFragmentActivity.class)).getClass());
    }

    /** The channel's categories still load after its columns were fetched from cates.do. */
    @Test
    public void categoriesLoadAfterTheChannelsColumns() {
        ColumnRepository repository = new ColumnRepository();
        List<String> heard = new ArrayList<>();
        // Two ColumnContract types exist in different packages; the channel-columns callback comes
        // from the sichuan.column one, so it is written in full.
        repository.fetchChannelCates("5", new com.eldero.android.product.base.sichuan.column.ColumnContract.ColumnCallback() {
            public void onSuccess(List<ColumnGroup.Resource> rs) {
                heard.add("columns");
            }

            public void onFailure(String msg) {
            }
        });
        // Categories are only requested once the columns reply has been heard, so the second fetch
        // runs after the first has finished.
        assertTrue(TestSupport.waitFor(() -> heard.size() == 1, 5000));
        repository.fetchCategories("5", new ColumnContract.LoadCallback() {
            public void onLoaded(List<ColumnGroup.Resource> resources) {
                heard.add("categories");
            }

            // Failures record nothing, so an error shows up as waitFor timing out and the
            // assertion failing.
            public void onError(String msg) {
            }
        });
        assertTrue(TestSupport.waitFor(() -> heard.size() == 2, 5000));
    }
}
