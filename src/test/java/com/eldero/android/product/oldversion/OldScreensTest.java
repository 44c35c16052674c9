/*
 * Exercises jobs found only in the old Sichuan screens, each hosted in an empty activity against
 * the stub server. The screens covered are the scrolling notice strip, load-more paging, the
 * avatar sheet's album pick, the offline-download list, disclosure tabs after detach and attach,
 * and recycled grid and list rows. host() starts the stub and adds the fragment with commitNow, so
 * its views can be found as soon as it returns. Some tests prepare sandbox state first
 * (preferences, a saved user, a file in the download folder), because the screens read it once
 * they start.
 */
package com.eldero.android.product.oldversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.application.fragment.ProductMineFragment;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.offlineDownLoad.activity.OfflineMyList;
import com.eldero.android.product.base.sichuan.gerenzhongxin.fragment.SCProductMineFragment;
import com.eldero.android.product.base.sichuan.gongkai.adapt.SCGongkaiAdapt;
import com.eldero.android.product.base.sichuan.gongkai.adapt.SCTushuoAdapter;
import com.eldero.android.product.base.sichuan.gongkai.fragment.SCGKDingzhiFragment;
import com.eldero.android.product.base.sichuan.home.fragment.SCInfoListBannerFragment;
import com.eldero.android.product.base.sichuan.home.mvp.SCInfoListConstract;
import com.eldero.android.product.base.sichuan.home.mvp.SCInfoListPresenter;
import com.eldero.android.product.base.user.mvp.UserInfo;
import com.eldero.android.product.base.user.mvp.UserModel;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The jobs that only the old screens hold (their current twins lack them). */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    /** In an empty WrapFragmentActivity, the wrapper the old screens cast their host to. */
    private static FragmentActivity host(Fragment page) {
        // The stub must be up before the fragment is added.
        TestSupport.startStub();
        FragmentActivity host = Robolectric.buildActivity(WrapFragmentActivity.class).setup().get();
        // commitNow, unlike commit, attaches the fragment's view before returning, so callers can
        // look up its views at once.
        host.getSupportFragmentManager().beginTransaction().add(R.id.wrap_fl, page).commitNow();
        return host;
    }

    @Test
    public void oldHomePageScrollsItsNoticesOnce() {
        FragmentActivity host = host(SCInfoListBannerFragment.newInstance("", "", 0, "1"));
        // The spec-302 column's notices (cached and fresh), each title twice for the seamless loop.
        assertTrue(TestSupport.waitFor(() -> host.findViewById(R.id.conver) != null
                && ((LinearLayout) host.findViewById(R.id.conver)).getChildCount() > 0, 10000));
        LinearLayout strip = host.findViewById(R.id.conver);
        // The settle lets both the cached and the fresh list arrive. 20 children means 10 titles
        // shown twice, and child 10 is the first title of the second copy.
        TestSupport.settle(500);
        assertEquals(20, strip.getChildCount());
        assertEquals("全省交通运输工作会议召开", ((TextView) strip.getChildAt(10)).getText().toString());
        // A negative left edge means the strip has started moving.
        assertTrue(TestSupport.waitFor(() -> strip.getLeft() < 0, 3000));
    }

    @Test
    public void oldHomeLoadsMoreOfTheSizeAsked() {
        TestSupport.startStub();
        List<Object> more = new ArrayList<>();
        SCInfoListPresenter presenter = new SCInfoListPresenter();
        // A dynamic proxy stands in for the view interface: it records the list passed to
        // showMoreInfoList and returns null for every call.
        presenter.attach((SCInfoListConstract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SCInfoListConstract.View.class}, (proxy, method, args) -> {
                    if (method.getName().equals("showMoreInfoList")) more.addAll((List<?>) args[0]);
                    return null;
                }));
        // size 3 of page 1, as the interface orders them
        presenter.requestMore("103", "", "", "", 3, 1);
        assertTrue(TestSupport.waitFor(() -> !more.isEmpty(), 5000));
        // Exactly three arriving shows the presenter kept the requested size.
        assertEquals(3, more.size());
    }

    @Test
    public void oldMineAvatarSheetTakesAnAlbumImage() throws Exception {
        // A signed-in user of type 1 is stored before the fragment is built.
        PrefsUtil.put("login_type", "1");
        UserInfo user = new UserInfo();
        user.setLoginid("old1");
        user.setType("1");
        new UserModel().saveUser(user);
        // With read access already granted, choosing the album starts the picker directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FragmentActivity host = host(SCProductMineFragment.newInstance());

        host.findViewById(R.id.user_avatar_linear).performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.album).performClick();
        // Runs work the click posted to the main looper before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        photo.createNewFile();
        // Hands back a content result pointing at a real file; the fragment is expected to store
        // its path under productheadurl.
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(photo.getPath(), PrefsUtil.get("productheadurl", ""));
    }

    @Test
    public void oldCentreOpensTheOfflineDownloads() throws Exception {
        // The file is placed in the download folder before the centre opens, so the offline list
        // has exactly this entry.
        new File(MyApplication.downloadDir, "news.zip").createNewFile();
        FragmentActivity host = host(new ProductMineFragment());
        host.findViewById(R.id.home_right_offlinedownload).performClick();
        Intent offline = shadowOf(host).getNextStartedActivity();
        // Robolectric does not launch started activities, so the list is built from the intent the
        // centre started.
        OfflineMyList downloads = Robolectric.buildActivity(OfflineMyList.class, offline).setup().get();
        assertEquals("news.zip", ((ListView) downloads.findViewById(R.id.offline_list)).getAdapter().getItem(0));
    }

    /**
     * Builds a column resource with only id, name and image URL set; an empty URL marks an entry
     * without a picture.
     */
    private static ColumnGroup.Resource column(String id, String name, String image) {
        ColumnGroup.Resource column = new ColumnGroup.Resource();
        column.setResourceId(id);
        column.setResourceName(name);
        column.setCateimgUrl(image);
        return column;
    }

    @Test
    public void oldDisclosureTabsComeBackWithTheirView() {
        ArrayList<ColumnGroup.Resource> columns = new ArrayList<>(Arrays.asList(column("301", "机构", ""), column("302", "制度", "")));
        SCGKDingzhiFragment page = SCGKDingzhiFragment.newInstance(columns, "信息公开");
        FragmentActivity host = host(page);
        // Detach then attach tears down and recreates the fragment's view. The pager must again
        // have two pages, and the caller's list must still hold two columns, so the rebuild must
        // not add to it.
        host.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        assertEquals(2, ((ViewPager) page.getView().findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(2, columns.size());
    }

    /** A recycled row of an entry without a picture shows neither the last entry's picture nor its title. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void oldDisclosureRowsWithoutAPictureShowNoneOfTheLastRow() {
        // A plain FragmentActivity is only the context the adapters inflate with.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TestSupport.startStub();
        List<ColumnGroup.Resource> columns = Arrays.asList(
                column("1", "图说公路", "http://content-host.example/static/img/pic1.png"), column("2", "图说水运", ""));

        SCGongkaiAdapt grid = new SCGongkaiAdapt(host, columns);
        View cell = grid.getView(0, null, null);
        ImageView icon = cell.findViewById(R.id.img_overall_01);
        // Gives the first cell's picture request for its URL time to finish before the cell is
        // reused.
        assertTrue(TestSupport.waitFor(() -> icon.getBackground() == null, 8000));
        // Passing cell as convertView recycles it for entry 2, whose image URL is empty, so the
        // icon must be cleared rather than keep entry 1's picture.
        grid.getView(1, cell, null);
        assertNull(icon.getDrawable());

        SCTushuoAdapter pictures = new SCTushuoAdapter(host, columns);
        View row = pictures.getView(0, null, null);
        TextView title = row.findViewById(R.id.infolist_item_first_text);
        assertTrue(TestSupport.waitFor(() -> "图说公路".equals(title.getText().toString()), 8000));
        // The same reuse in the list adapter: the title must change to the second entry and the
        // image must be cleared.
        pictures.getView(1, row, null);
        assertEquals("图说水运", title.getText().toString());
        assertNull(((ImageView) row.findViewById(R.id.infolist_item_first_img)).getDrawable());
    }
}
