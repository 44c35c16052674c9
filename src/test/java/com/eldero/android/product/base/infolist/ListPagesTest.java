/*
 * Robolectric tests of the channel list screens and of the screen each tapped item opens, run
 * against the stub. Static helpers from Pages build launcher activities, items and channels, open
 * a channel's fragment, follow the next started screen (next) and return its hosted fragment
 * (page). rows returns a list's adapter once its rows have arrived. Channels 2, 7, 8, 9, 10, 11
 * and 12 each exercise a different list layout, and stub items 2001 to 2009 each carry an infoType
 * that InfoClickRouter turns into a screen. Audio rows are driven through ShadowMediaPlayer hooks,
 * with no server involved.
 */
package com.eldero.android.product.base.infolist;

import static com.eldero.android.product.base.Pages.channel;
import static com.eldero.android.product.base.Pages.info;
import static com.eldero.android.product.base.Pages.launcher;
import static com.eldero.android.product.base.Pages.next;
import static com.eldero.android.product.base.Pages.openChannel;
import static com.eldero.android.product.base.Pages.page;
import static com.eldero.android.product.base.Pages.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.platform.thirdgit.waterfall.WaterfallListView;
import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.FragmentFactory;
import com.eldero.android.product.base.InfoClickRouter;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.card.adapter.CardListAdapter;
import com.eldero.android.product.base.column.fragment.ColumnTreeFragment;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.data.InfoResult;
import com.eldero.android.product.base.infolist.ui.ArticleListFragment;
import com.eldero.android.product.base.infolist.ui.InfoListFragment;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.photobrowse.activity.PhotoBrowseActivity;
import com.eldero.android.product.base.traffic.lbsMap.LBSMapActivity;
import com.eldero.android.product.base.traffic.lbsStreet.LBSStreetActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ListPagesTest {

    @Before
    public void setUp() {
        TestSupport.startStub();
    }

    /**
     * Every row of these lists is an InfoResult.InfoItem, header rows included, since the column
     * and card tests read resName from row 0.
     */
    static InfoResult.InfoItem item(ListAdapter rows, int i) {
        return (InfoResult.InfoItem) rows.getItem(i);
    }

    /** Each infoType of the stub's items opens its own screen. */
    @Test
    public void routerOpensTheScreenOfEachInfoType() throws Exception {
        Activity from = launcher();
        // Pairs each stub infoId with its expected screen. 2001 and 2004 share ArticleActivity,
        // and 2008 and 2009 share WrapFragmentActivity, so the calls below tell those pairs apart
        // by an extra and by the hosted fragment.
        Object[][] expected = {{"2001", ArticleActivity.class}, {"2003", PhotoBrowseActivity.class},
                {"2004", ArticleActivity.class}, {"2005", TitleWebview.class}, {"2006", LBSMapActivity.class},
                {"2007", LBSStreetActivity.class}, {"2008", WrapFragmentActivity.class}, {"2009", WrapFragmentActivity.class}};
        for (Object[] e : expected) {
            InfoClickRouter.route(from, info("2", (String) e[0]), "");
            Intent intent = shadowOf(from).getNextStartedActivity();
            // The assertion message is the infoId, so a failure names the item that went to the
            // wrong screen.
            assertEquals((String) e[0], ((Class<?>) e[1]).getName(), intent.getComponent().getClassName());
        }
        // The 2004 item still opens the article screen, but it passes its video address in
        // VIDEO_URL.
        InfoClickRouter.route(from, info("2", "2004"), "");
        assertEquals("http://content-host.example/static/video/tunnel.mp4",
                shadowOf(from).getNextStartedActivity().getStringExtra("VIDEO_URL"));
        InfoClickRouter.route(from, info("2", "2009"), "");
        // next builds the screen from the started intent, and page returns the fragment it hosts:
        // a column tree for 2009 and an article list for 2008.
        assertSame(ColumnTreeFragment.class, page(next(from, WrapFragmentActivity.class)).getClass());
        InfoClickRouter.route(from, info("2", "2008"), "");
        Fragment zt = page(next(from, WrapFragmentActivity.class));
        assertSame(ArticleListFragment.class, zt.getClass());
        assertEquals("铁路加开夜间列车", item(rows(zt, R.id.infolist, 2), 0).getInfotitle());
    }

    /** A page that a pager first hides and then shows loads then, and its visibility hint follows the pager. */
    @Test
    public void aPageHiddenThenShownLoadsAndKeepsItsVisibilityHint() throws Throwable {
        Fragment page = FragmentFactory.createChannelFragment(channel("2"));
        // Turning the hint off before the fragment is attached is how a pager keeps a page it has
        // not shown; setting it true afterwards is what starts the load that rows waits for.
        page.setUserVisibleHint(false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true);
        rows(page, R.id.infolist, 10);
        assertTrue(page.getUserVisibleHint());
        // The hint follows each change in both directions, so the page does not pin itself visible
        // once it has loaded.
        page.setUserVisibleHint(false);
        assertFalse(page.getUserVisibleHint());
    }

    /** The banner list: banner items in the header, the first page in the list, more on load, and the update prompt. */
    @Test
    public void bannerListShowsBannerPagesAndTheUpdatePrompt() throws Throwable {
        // The count stored under this key is what makes the update prompt checked below appear.
        PrefsUtil.put("infolist_num_2", 10);
        Fragment page = openChannel("2");
        ListAdapter rows = rows(page, R.id.infolist, 10);
        assertEquals("全省交通运输工作会议召开", item(rows, 0).getInfotitle());
        ViewPager banner = page.getView().findViewById(R.id.infolist_banner_viewpager);
        // The banner is filled asynchronously, after the list.
        assertTrue(TestSupport.waitFor(() -> banner.getAdapter().getCount() > 0, 5000));
        TextView prompt = page.getView().findViewById(R.id.list_topmessage);
        assertTrue(prompt.getText().toString().contains("有2条数据更新"));
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.search_rl).getVisibility());

        // the footer row loads the next page after the last item
        ListView list = page.getView().findViewById(R.id.infolist);
        // The last adapter position is the footer row; clicking its view requests the next page,
        // and the adapter then grows from 10 to 12 rows.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        rows = rows(page, R.id.infolist, 11);
        assertEquals(12, rows.getCount());

        // a feed of one banner shows it; an empty one leaves the turning banner without a crash
        InfoListFragment infoList = (InfoListFragment) page;
        // showBanner is called directly: a single item still fills the banner, and after an empty
        // list the fake drag turns a banner with no pages, which must not throw.
        infoList.showBanner(Collections.singletonList(item(rows, 0)));
        assertTrue(banner.getAdapter().getCount() > 0);
        infoList.showBanner(new ArrayList<>());
        banner.beginFakeDrag();
        banner.fakeDragBy(-20);
        banner.endFakeDrag();
    }

    /** An audio row plays, plays again after an error, lets go of a paused player and survives a bad address. */
    @Test
    public void audioRowsPlayAfterAnErrorAndReleaseTheOldPlayer() throws Exception {
        Activity activity = launcher();
        List<MediaPlayer> players = new ArrayList<>();
        // Every player the adapter creates is recorded, so the last element is always the newest
        // player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Every source reports a 60000 ms length with no preparation delay, so a prepare finishes
        // as soon as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Only c.mp3 fails to open, which makes row 2 the bad-address case.
        ShadowMediaPlayer.addException(DataSource.toDataSource(activity, Uri.parse("http://content-host.example/c.mp3")),
                new IOException("not found"));
        List<InfoResult.InfoItem> items = new ArrayList<>();
        for (String name : new String[] {"a", "b", "c"}) {
            InfoResult.InfoItem audio = new InfoResult.InfoItem();
            // Rows of listType "14" carry the audio button that is clicked below.
            audio.setListType("14");
            audio.setAudiourl("http://content-host.example/" + name + ".mp3");
            items.add(audio);
        }
        InfoListAdapter adapter = new InfoListAdapter(activity);
        adapter.setItems(items);
        ListView parent = new ListView(activity);
        // A null convertView builds a fresh row each time, so every click is bound from the
        // adapter's current state.
        adapter.getView(0, null, parent).findViewById(R.id.rl_iv_audio).performClick();
        // Gives the asynchronous prepare time to finish before isPlaying is read.
        TestSupport.settle(100);
        MediaPlayer first = players.get(players.size() - 1);
        assertTrue(first.isPlaying());
        // EMULATE makes calls made in an invalid state act like a real player instead of throwing,
        // so the adapter's reaction to the error can run.
        shadowOf(first).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Reporting an error on the playing player means the next tap must end with a player that
        // is playing again.
        shadowOf(first).invokeErrorListener(1, 0);
        adapter.getView(0, null, parent).findViewById(R.id.rl_iv_audio).performClick();
        TestSupport.settle(100);
        MediaPlayer again = players.get(players.size() - 1);
        assertTrue(again.isPlaying());
        // A tap on the row that is playing pauses it.
        adapter.getView(0, null, parent).findViewById(R.id.rl_iv_audio).performClick();
        assertFalse(again.isPlaying());
        // Starting another row makes the adapter release the paused player, so its state is END.
        adapter.getView(1, null, parent).findViewById(R.id.rl_iv_audio).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(again).getState());
        // Row 2's address throws IOException; the test passes as long as nothing escapes the
        // click.
        adapter.getView(2, null, parent).findViewById(R.id.rl_iv_audio).performClick();
        TestSupport.settle(100);
    }

    /** The column list with banner: top items in the banner, a header per column whose "more" opens it. */
    @Test
    public void columnInfoListShowsBannerColumnsAndOpensAColumn() throws Throwable {
        Fragment page = openChannel("7");
        ListAdapter rows = rows(page, R.id.infolist, 4);
        // Row 0 is a column header: it has a resName and an empty listType. The column's first
        // item, 2002, follows it, and 2001 appears in the banner instead.
        assertEquals("今日要闻", item(rows, 0).getResName());
        assertEquals("", item(rows, 0).getListType());
        assertEquals("2002", item(rows, 1).getInfoId());
        ViewPager banner = page.getView().findViewById(R.id.infolist_banner_viewpager);
        ((View) banner.getAdapter().instantiateItem(banner, 0)).performClick();
        Intent top = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals("2001", ((InfoResult.InfoItem) top.getParcelableExtra("INFO_ENTITY")).getInfoId());
        View header = rows.getView(0, null, (ViewGroup) page.getView());
        // The header's "more" button opens the whole column in a WrapFragmentActivity whose title
        // is the column name.
        header.findViewById(R.id.class_more).performClick();
        WrapFragmentActivity column = next(page.getActivity(), WrapFragmentActivity.class);
        assertEquals("今日要闻", column.titleView.getText().toString());
    }

    /** The card list: a header per column, then its cards. */
    @Test
    public void cardListShowsAHeaderAndCardsPerColumn() throws Throwable {
        Fragment page = openChannel("8");
        ListAdapter rows = rows(page, R.id.infolist, 4);
        // Card-list headers have an empty infoId and a resName. Each header is followed by its
        // column's cards, so row 2 is already the next column's header.
        assertEquals("", item(rows, 0).getInfoId());
        assertEquals("公路建设", item(rows, 0).getResName());
        assertEquals("2002", item(rows, 1).getInfoId());
        assertEquals("运输服务", item(rows, 2).getResName());

        // cards without an image URL: the first row, and the top card after a header
        InfoResult.InfoItem first = new InfoResult.InfoItem(), header = new InfoResult.InfoItem(), top = new InfoResult.InfoItem();
        first.setInfoId("2001");
        header.setInfoId("");
        top.setInfoId("2002");
        CardListAdapter cards = new CardListAdapter(page.getActivity());
        cards.setItems(new ArrayList<>(Arrays.asList(first, header, top)));
        for (int i = 0; i < cards.getCount(); i++) assertTrue(cards.getView(i, null, null) != null);
    }

    /** The 专题 page lists its items and pages on. */
    @Test
    public void ztListsTheTopicsItems() throws Throwable {
        ListAdapter rows = rows(openChannel("9"), R.id.infolist, 10);
        assertEquals("全省交通运输工作会议召开", item(rows, 0).getInfotitle());
        // Exactly one page of 10 rows is shown before any loading on demand.
        assertEquals(10, rows.getCount());
    }

    /** The article list pages by number; commonType 5 shows two columns. */
    @Test
    public void articleListShowsTheFirstPageAndTwoColumnsForType5() throws Throwable {
        ListAdapter rows = rows(openChannel("11"), R.id.infolist, 6);
        assertEquals(6, rows.getCount());
        assertEquals("全省交通运输工作会议召开", item(rows, 0).getInfotitle());
        // Channel 12 is the commonType 5 list.
        ListAdapter pairs = rows(openChannel("12"), R.id.infolist, 3);
        assertEquals(3, pairs.getCount());
    }

    /** The waterfall shows the items in its columns; a tap opens the item. */
    @Test
    public void waterfallShowsItemsAndOpensOne() throws Throwable {
        Fragment page = openChannel("10");
        WaterfallListView list = page.getView().findViewById(R.id.waterfall_list);
        // Child 0 of the waterfall holds its content; its child 1 is the row of columns, and
        // column 0's first child is the first card.
        ViewGroup row = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1);
        // The columns fill asynchronously, so the test waits for the left column to have a card.
        assertTrue(TestSupport.waitFor(() -> ((ViewGroup) row.getChildAt(0)).getChildCount() > 0, 5000));
        ViewGroup left = (ViewGroup) row.getChildAt(0);
        assertEquals("全省交通运输工作会议召开", ((TextView) left.getChildAt(0).findViewById(R.id.news_title)).getText().toString());
        left.getChildAt(0).performClick();
        assertEquals(ArticleActivity.class.getName(), shadowOf(page.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The photo set shows the item's pictures one page each. */
    @Test
    public void photoBrowseShowsThePictures() throws Exception {
        Activity from = launcher();
        InfoClickRouter.route(from, info("2", "2003"), "");
        PhotoBrowseActivity photos = next(from, PhotoBrowseActivity.class);
        ViewPager pager = photos.findViewById(R.id.photo_pager);
        // Item 2003 has three pictures. The index label is the 1-based current page over the
        // total, so setCurrentItem(2) shows "3/3".
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1/3", ((TextView) photos.findViewById(R.id.photo_index)).getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", ((TextView) photos.findViewById(R.id.photo_index)).getText().toString());
    }

    /** A point of interest shows its place on the map page, or its street view. */
    @Test
    public void placesShowTheirPointAndAddress() throws Exception {
        Activity from = launcher();
        InfoClickRouter.route(from, info("2", "2006"), "");
        LBSMapActivity map = next(from, LBSMapActivity.class);
        assertEquals("成都市金牛区站前路1号", ((TextView) map.findViewById(R.id.lbs_map_address)).getText().toString());
        // The map point shows four decimal places.
        assertEquals("30.6600, 104.0700", ((TextView) map.findViewById(R.id.lbs_map_point)).getText().toString());
        InfoClickRouter.route(from, info("2", "2007"), "");
        LBSStreetActivity street = next(from, LBSStreetActivity.class);
        // The street screen fills its label asynchronously, so the looper runs before the label is
        // read.
        TestSupport.settle(100);
        // 30.6570,104.0660 moved by the BD-09 to GCJ-02 correction (x_pi = PI * 3000 / 180)
        assertEquals("街景 30.6508, 104.0595", ((TextView) street.findViewById(R.id.street_view)).getText().toString());
    }
}
