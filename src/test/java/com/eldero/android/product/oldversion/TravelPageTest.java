package com.eldero.android.product.oldversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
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
    public void congestionShowsTwoRoadsAPageForOddAndEvenCounts() {
        TestSupport.startStub();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SCInfoListchuxingFragment page = SCInfoListchuxingFragment.newInstance("", "", 0, "1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ViewFlipper flipper = host.findViewById(R.id.vf);

        // The stub ranks its five roads by jammed length: three pages, the last with one road.
        assertTrue(TestSupport.waitFor(() -> flipper.getChildCount() == 3, 10000));
        assertEquals("成都绕城高速", text(flipper, 0, R.id.gaosu));
        assertEquals("成渝高速", text(flipper, 0, R.id.gaosuxia));
        assertEquals("成雅高速", text(flipper, 2, R.id.gaosu));
        assertEquals("", text(flipper, 2, R.id.gaosuxia));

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

    private static String text(ViewFlipper flipper, int page, int id) {
        return ((TextView) flipper.getChildAt(page).findViewById(id)).getText().toString();
    }
}
