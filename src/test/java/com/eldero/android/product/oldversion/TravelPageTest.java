/*
 * Builds the travel channel fragment for channel "17" in a plain activity and checks what it shows
 * from the stub. That covers the road-congestion flipper, the notice strip, the light-app grid and
 * the data-hall entry, whose clicks start TitleWebview with a URL. The test then calls showYongdu
 * directly with four roads, to show the flipper is rebuilt from the list it is given with two
 * roads per page.
 */
package com.eldero.android.product.oldversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.jssdk.intent.TitleWebview;
import com.eldero.android.product.base.sichuan.chuxing.fragment.SCInfoListchuxingFragment;
import com.eldero.android.product.base.sichuan.chuxing.mvp.YongduEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TravelPageTest {

    @Test
    public void travelChannelShowsNoticesLightAppsDataHallAndCongestion() {
        TestSupport.startStub();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SCInfoListchuxingFragment page = SCInfoListchuxingFragment.newInstance("", "", 0, "17");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ViewFlipper flipper = host.findViewById(R.id.vf);

        // The stub ranks its five roads by jammed length: three pages, the last with one road.
        assertTrue(TestSupport.waitFor(() -> flipper.getChildCount() == 3, 10000));
        assertEquals("成都绕城高速", text(flipper, 0, R.id.gaosu));
        assertEquals("成渝高速", text(flipper, 0, R.id.gaosuxia));
        assertEquals("成雅高速", text(flipper, 2, R.id.gaosu));
        assertEquals("", text(flipper, 2, R.id.gaosuxia));

        // Channel 17's columns: the spec-200 notices (the cached and the fresh list, shown once),
        // the spec-201 light apps and the first child of the spec-202 column.
        LinearLayout notices = host.findViewById(R.id.conver);
        assertTrue(TestSupport.waitFor(() -> notices.getChildCount() > 0, 10000));
        // The settle gives the fresh list time to arrive after the cached one; the count must
        // still be 20, not doubled.
        TestSupport.settle(500);
        assertEquals(20, notices.getChildCount());
        assertEquals("全省交通运输工作会议召开", ((TextView) notices.getChildAt(0)).getText().toString());
        GridView apps = host.findViewById(R.id.middle_mygridle);
        assertEquals(2, apps.getAdapter().getCount());
        // The first light app opens TitleWebview with that app's URL in "webviewurl".
        apps.performItemClick(null, 0, 0);
        Intent app = shadowOf(host).getNextStartedActivity();
        assertEquals(TitleWebview.class.getName(), app.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18090/static/light/bus.html", app.getStringExtra("webviewurl"));
        assertEquals("交通数据大厅", ((TextView) host.findViewById(R.id.infolist_item_title)).getText().toString());
        host.findViewById(R.id.rl_dashuju).performClick();
        assertEquals("http://content-host.example/static/page.html", shadowOf(host).getNextStartedActivity().getStringExtra("webviewurl"));

        // Roads with only a path name. Four roads fill two full pages, replacing the three built
        // above, and road3 lands in the lower slot of page 1.
        List<YongduEntity> four = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            YongduEntity road = new YongduEntity();
            road.setPathname("road" + i);
            four.add(road);
        }
        page.showYongdu(four);
        assertEquals(2, flipper.getChildCount());
        assertEquals("road3", text(flipper, 1, R.id.gaosuxia));
    }

    /**
     * Reads the text of one view on one flipper page; the page must exist and hold a TextView with
     * that id.
     */
    private static String text(ViewFlipper flipper, int page, int id) {
        return ((TextView) flipper.getChildAt(page).findViewById(id)).getText().toString();
    }
}
