/*
 * Checks that the splash screen fills the city tables once, guarded by the "iscitytable"
 * preference, and that the city picker reads them back and returns the chosen city. After the
 * first load the test deletes one row and starts the splash again. The count falling from 22 to
 * 21, instead of returning to 22, shows the second start skipped the reload, so these steps must
 * run in this order.
 */
package com.eldero.android.product.oldversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.sichuan.chuxing.sccitychange.CityDataSource;
import com.eldero.android.product.base.sichuan.chuxing.sccitychange.CityEntity;
import com.eldero.android.product.base.sichuan.chuxing.sccitychange.JsCityChangeActivity;
import com.eldero.android.product.base.sichuan.chuxing.sccitychange.SharedPrefsHelper;
import com.eldero.android.product.base.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.x;

@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {

    @Test
    public void splashFillsCityTablesOnceAndPickerReturnsChosenCity() throws Exception {
        TestSupport.startStub();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The flag is set only once the tables are filled, so waiting on it is the signal that
        // loading has finished.
        assertTrue(TestSupport.waitFor(() -> (boolean) SharedPrefsHelper.getValue(RuntimeEnvironment.getApplication(), "iscitytable", false), 10000));
        CityDataSource data = new CityDataSource(RuntimeEnvironment.getApplication(), null);
        // Six groups whose ids run from "1" to "6"; count() sums their cities.
        assertEquals(6, data.getGroups().size());
        assertEquals(22, count(data));

        // A second start finds the flag and does not load the assets again.
        x.getDb(MyApplication.daoConfig).delete(CityEntity.class, WhereBuilder.b("citySon", "=", "甘孜藏族自治州"));
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A fixed settle is used because nothing is expected to happen that could be waited on.
        TestSupport.settle(1000);
        assertEquals(21, count(data));

        JsCityChangeActivity picker = Robolectric.buildActivity(JsCityChangeActivity.class, new Intent()).setup().get();
        ListView groups = picker.findViewById(R.id.city_chooes_list);
        ListView cities = picker.findViewById(R.id.city_list);
        // The picker opens on the first group.
        assertEquals(1, cities.getAdapter().getCount()); // group "1": the province-level site
        groups.performItemClick(null, 2, 2);              // 川南经济区
        assertEquals(4, cities.getAdapter().getCount());
        cities.performItemClick(null, 3, 3);              // 宜宾市
        // Choosing a city finishes with result code 33 and the name in "cityname", and stores its
        // area code in the picker's preferences.
        assertEquals(33, shadowOf(picker).getResultCode());
        assertEquals("宜宾市", shadowOf(picker).getResultIntent().getStringExtra("cityname"));
        assertEquals("511500", SharedPrefsHelper.getValue(picker, "areacode", ""));
    }

    /**
     * Sums getCities over group ids "1" to "6", matching the six groups asserted above; a city
     * under any other group id would go uncounted.
     */
    private int count(CityDataSource data) {
        int n = 0;
        for (int g = 1; g <= 6; g++) n += data.getCities(String.valueOf(g)).size();
        return n;
    }
}
