package com.eldero.android.product.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.indexFrame.mvp.ChannelResponse.HomeItem;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameContract;
import com.eldero.android.product.base.indexFrame.mvp.IndexFramePresenterImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

/** The start chain: splash, home with the stub's channels as tabs, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestSupport.startStub();
    }

    /** The stub's channel names, in order. */
    private static String stubChannels() {
        List<String> names = new ArrayList<>();
        for (Object c : (List<?>) ((Map<?, ?>) StubServer.data("content.json")).get("channels")) {
            names.add((String) ((Map<?, ?>) c).get("name"));
        }
        return String.join(",", names);
    }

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
        presenter.load();
        presenter.refresh();
        assertTrue(TestSupport.waitFor(() -> view.shown.size() == 1, 10000));
        assertEquals("net:" + stubChannels(), view.shown.get(0));
        assertEquals(((Map<?, ?>) StubServer.data("content.json")).get("flag"), PrefsUtil.get("first_flag", "0"));

        // the same flag again: the cache stays and the view is not told
        presenter.refresh();
        TestSupport.settle(1500);
        assertEquals(1, view.shown.size());
        presenter.load();
        assertEquals("db:" + stubChannels(), view.shown.get(1));

        // another stored flag: the server's channels replace the cache
        PrefsUtil.put("first_flag", "20200101");
        presenter.refresh();
        assertTrue(TestSupport.waitFor(() -> view.shown.size() == 3, 10000));
        assertEquals("net:" + stubChannels(), view.shown.get(2));
    }
}
