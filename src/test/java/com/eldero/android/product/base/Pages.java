package com.eldero.android.product.base;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.api.ApiConfig;
import com.eldero.android.product.api.ApiUrlBuilder;
import com.eldero.android.product.base.indexFrame.mvp.ChannelResponse;
import com.eldero.android.product.base.indexFrame.mvp.ChannelResponse.HomeItem;
import com.eldero.android.product.base.infolist.data.InfoParser;
import com.eldero.android.product.base.infolist.data.InfoResult;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.robolectric.Robolectric;

/** Reaches the list pages as the app does: channels from first.do, pages hosted by WrapFragmentActivity. */
public final class Pages {
    private Pages() {
    }

    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** A home channel of the stub's first.do, parsed by the app's parser. */
    public static HomeItem channel(String id) throws Throwable {
        ChannelResponse response = (ChannelResponse) new ChannelResponse.Parser()
                .parse(null, null, get(ApiUrlBuilder.getInstance().getFirstUrl()));
        for (HomeItem item : response.getChannels()) if (id.equals(item.getId())) return item;
        throw new AssertionError("no channel " + id);
    }

    /** An item of a column's infolist.do, parsed by the app's parser. */
    public static InfoResult.InfoItem info(String resourceId, String titleId) throws Exception {
        String url = new ApiConfig().infoListUrl + "?resourceid=" + resourceId + "&type=1&page=20";
        for (InfoResult.InfoItem item : new InfoParser().parseResults(get(url)).get(0).getInfos())
            if (titleId.equals(item.getInfoId())) return item;
        throw new AssertionError("no item " + titleId);
    }

    public static Activity launcher() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Builds the activity that the given activity started last. */
    public static <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens a home channel in WrapFragmentActivity (the "更多" dialog's way) and returns its page. */
    public static Fragment openChannel(String id) throws Throwable {
        Activity from = launcher();
        WrapFragmentActivity.startWithChannel(from, channel(id));
        return page(next(from, WrapFragmentActivity.class));
    }

    public static Fragment page(WrapFragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.wrap_fl);
    }

    /** The rows of a list page's list (header and footer rows left out), once it holds at least min. */
    public static ListAdapter rows(Fragment page, int listId, int min) {
        AbsListView list = page.getView().findViewById(listId);
        assertTrue("rows", TestSupport.waitFor(() -> count(list) >= min, 8000));
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static int count(AbsListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount()
                : adapter == null ? 0 : adapter.getCount();
    }
}
