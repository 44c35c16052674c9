/*
 * Robolectric tests of the two "我的" centres hosted by WrapFragmentActivity: a channel tab given as
 * a parsed channel under BUNDLE_CHANNEL, and the TYPE 7 page under BUNDLE_ZT. Sign-in is simulated
 * by saving a UserInfo and setting UserPresenterImpl.loggedIn, and the screens share that state
 * and PrefsUtil. A screen opened before a sign-in only shows it after a pause and resume. The
 * tests check where each row leads when signed out and in, that sign-out through the confirm
 * dialog clears the user and related prefs, and the cache, subscription and font controls.
 */
package com.eldero.android.product.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.application.activity.OpinionActivity;
import com.eldero.android.product.application.activity.SettingActivity;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.favorite.activity.FavoriteActivity;
import com.eldero.android.product.base.indexFrame.mvp.ChannelResponse;
import com.eldero.android.product.base.message.activity.MessageActivity;
import com.eldero.android.product.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.base.user.activity.UserPhoneLogin;
import com.eldero.android.product.base.user.mvp.UserInfo;
import com.eldero.android.product.base.user.mvp.UserModel;
import com.eldero.android.product.base.user.mvp.UserPresenterImpl;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The two "我的" screens, each in the host the app gives it. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    @Before
    public void setUp() {
        TestSupport.startStub();
    }

    /** As a finished sign-in leaves it: the user saved, of the type that login_type's screen signs in. */
    static void signIn(String loginid, String name, String type) {
        UserInfo user = new UserInfo();
        user.setLoginid(loginid);
        user.setName(name);
        user.setType(type);
        // The user is saved and the static flag is set, the two traces a sign-in leaves; a screen
        // opened earlier sees them only after it is paused and resumed.
        new UserModel().saveUser(user);
        UserPresenterImpl.loggedIn = true;
    }

    /** The channel tab "我的" (channel type other than 0/1), as WrapFragmentActivity hosts a channel. */
    private static ActivityController<WrapFragmentActivity> openMineChannel() throws Throwable {
        // The channel is built through the response parser, with a null first argument, from JSON
        // holding one channel of type "2", so get(0) below is that channel.
        ChannelResponse first = (ChannelResponse) new ChannelResponse.Parser().parse(null, ChannelResponse.class,
                "{\"flag\":\"1\",\"channels\":[{\"id\":\"4\",\"name\":\"我的\",\"type\":\"2\"}]}");
        Bundle bundle = new Bundle();
        // CHANNEL_ENTITY nested inside BUNDLE_CHANNEL are the keys the host is given; a different
        // key would open the host without a channel.
        bundle.putParcelable("CHANNEL_ENTITY", first.getChannels().get(0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class).putExtra("BUNDLE_CHANNEL", bundle);
        // Returns the controller rather than the activity so that callers can pause and resume the
        // screen.
        return Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup();
    }

    /** WrapFragmentActivity TYPE 7, as the home page's avatar opens it. */
    static WrapFragmentActivity openSichuanMine() {
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 7);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class).putExtra("BUNDLE_ZT", bundle);
        return Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
    }

    /**
     * Returns the intent the click started, or null if it started none. Taking it off the queue
     * means each tap sees only its own intent.
     */
    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signedOutRowsAskForTheSignInOfLoginTypeThenTheUserIsShownAndSignsOut() throws Throwable {
        // login_type "1" is the setting under which the signed-out rows are expected to open
        // UserPhoneLogin.
        PrefsUtil.put("login_type", "1");
        ActivityController<WrapFragmentActivity> controller = openMineChannel();
        WrapFragmentActivity host = controller.get();
        // Signed out, both the avatar row and the subscribe row must lead to the sign-in screen.
        assertEquals(UserPhoneLogin.class.getName(), tap(host, R.id.user_avatar_linear).getComponent().getClassName());
        assertEquals(UserPhoneLogin.class.getName(), tap(host, R.id.home_right_subscribe).getComponent().getClassName());

        signIn("mine1", "小明", "1");
        // Pause and resume make the already-shown centre pick up the sign-in made after it opened.
        controller.pause().resume();
        assertEquals("小明", text(host, R.id.home_right_user_name));
        assertEquals(View.VISIBLE, host.findViewById(R.id.home_right_logout).getVisibility());

        Intent subscribe = tap(host, R.id.home_right_subscribe);
        assertEquals(SubscribeMyListActivity.class.getName(), subscribe.getComponent().getClassName());
        // The subscribe screen must receive the signed-in user's loginid.
        assertEquals("mine1", subscribe.getStringExtra("loginid"));
        assertEquals(MessageActivity.class.getName(), tap(host, R.id.home_right_message).getComponent().getClassName());
        assertEquals(FavoriteActivity.class.getName(), tap(host, R.id.home_right_myfavor).getComponent().getClassName());
        assertEquals(OpinionActivity.class.getName(), tap(host, R.id.home_right_feedback).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), tap(host, R.id.home_right_setting).getComponent().getClassName());

        // A head-image path is stored first, so the final assertion proves that sign-out removes
        // it.
        PrefsUtil.put("productheadurl", "/sdcard/Pictures/pic.jpg");
        host.findViewById(R.id.home_right_logout).performClick();
        // Sign-out takes effect only after the dialog's positive button is pressed.
        confirm();
        assertEquals("立即登录", text(host, R.id.home_right_user_name));
        assertEquals(View.GONE, host.findViewById(R.id.home_right_logout).getVisibility());
        assertNull(new UserModel().getLoginUser());
        assertEquals("", PrefsUtil.get("productheadurl", ""));
    }

    /** A sign-in that the channel's centre saw first: the Sichuan centre's rows still get the user. */
    @Test
    public void theSichuanCentreServesAUserWhoseSignInAnotherCentreSawFirst() throws Throwable {
        // The order matters: the Sichuan centre is created and paused, the sign-in happens while
        // it is paused, and the channel centre opens and sees the sign-in first. Only then is the
        // Sichuan centre resumed.
        PrefsUtil.put("login_type", "1");
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", 7);
        ActivityController<WrapFragmentActivity> controller = Robolectric.buildActivity(WrapFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class).putExtra("BUNDLE_ZT", bundle)).setup();
        WrapFragmentActivity host = controller.get();
        controller.pause();
        signIn("mine3", "小刚", "1");
        openMineChannel();
        controller.resume();
        // Even so, the Sichuan centre's subscribe row must carry the signed-in loginid.
        assertEquals("mine3", tap(host, R.id.home_right_subscribe).getStringExtra("loginid"));
        host.findViewById(R.id.home_right_logout).performClick();
        confirm();
        assertNull(new UserModel().getLoginUser());
    }

    @Test
    public void clearingTheCacheEmptiesItAndShowsTheSizeBeforeAndAfter() throws Exception {
        // A 20 × 1024-byte file under cacheDir/img makes the cache non-empty, so the size label is
        // shown in KB.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img/a.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[20 * 1024]);
        }
        WrapFragmentActivity host = openSichuanMine();
        // Only the unit suffix is checked, not the exact figure.
        assertTrue(text(host, R.id.cache_size_tv).endsWith("KB"));

        host.findViewById(R.id.clear_cache_rl).performClick();
        assertEquals("", text(host, R.id.cache_size_tv));
        // The grandparent of the file is cacheDir itself, so zero entries means the img directory
        // was removed along with its file.
        assertEquals(0, cached.getParentFile().getParentFile().listFiles().length);
    }

    @Test
    public void signingOutOfTheSichuanCentreForgetsTheUsersSubscriptions() {
        // This user is signed in with type "0".
        signIn("mine2", "小红", "0");
        SubscribeMyListActivity subscriptions = Robolectric.buildActivity(SubscribeMyListActivity.class,
                new Intent().putExtra("loginid", "mine2")).setup().get();
        ListView list = subscriptions.findViewById(R.id.subscribe_list);
        // The stub's subscription list for this user must show exactly three entries within 5000
        // ms.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 3, 5000));
        assertEquals("交通要闻", list.getAdapter().getItem(0));
        // Clicking position 0 with a null view and id 0 must open that column; its resource
        // travels under BUNDLE_COLUMN / COLUMN_ENTITY with id "301".
        list.performItemClick(null, 0, 0);
        Intent column = shadowOf(subscriptions).getNextStartedActivity();
        ColumnGroup.Resource opened = column.getBundleExtra("BUNDLE_COLUMN").getParcelable("COLUMN_ENTITY");
        assertEquals("301", opened.getResourceId());

        WrapFragmentActivity host = openSichuanMine();
        assertEquals("小红", text(host, R.id.home_right_user_name));
        host.findViewById(R.id.home_right_logout).performClick();
        confirm();
        // After sign-out the home_user_cancellation row must be hidden.
        assertEquals(View.GONE, host.findViewById(R.id.home_user_cancellation).getVisibility());
        assertNull(new UserModel().getLoginUser());
        // Sign-out must also empty the mybookcates preference.
        assertEquals("", PrefsUtil.get("mybookcates", ""));
    }

    @Test
    public void fontButtonsStoreTheArticleFontSizeAndHighlightTheChoice() {
        WrapFragmentActivity host = openSichuanMine();
        host.findViewById(R.id.xiao).performClick();
        // The default 1 passed to get differs from both expected values, so a missing write cannot
        // pass by accident: xiao must store 2 and da must store 0.
        assertEquals(2, PrefsUtil.get("font_pos", 1));
        host.findViewById(R.id.da).performClick();
        assertEquals(0, PrefsUtil.get("font_pos", 1));
        // The chosen button must show the select background, and the one chosen before must return
        // to the plain background.
        assertEquals(R.drawable.product_center_btn_bg_select, shadowOf(host.findViewById(R.id.da).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.product_center_btn_bg, shadowOf(host.findViewById(R.id.xiao).getBackground()).getCreatedFromResId());
    }

    /**
     * Clicks the positive button, then runs the main looper until it is idle, so that work posted
     * by the click finishes before the caller asserts.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the resource id that the ImageView's drawable was created from, as Robolectric's
     * shadow records it.
     */
    static int imageOf(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
