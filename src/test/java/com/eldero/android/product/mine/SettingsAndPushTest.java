/*
 * Drives the settings screen, notification-click broadcasts and the message list in a Robolectric
 * sandbox, with a local stub server started before each test. clickPush sends the broadcast a
 * notification tap produces. nextStarted polls the application's shadow for whatever activity that
 * broadcast starts, or returns null if none does. The settings test depends on its order: it turns
 * push off, checks that a click opens nothing, then turns push back on. The "issetting_pushopen"
 * preference it waits on is also what the personal centre's switch images are checked against.
 */
package com.eldero.android.product.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.application.activity.SettingActivity;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.infolist.data.InfoResult;
import com.eldero.android.product.base.message.activity.MessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings, the push receiver (through the XG stand-in's broadcasts) and the message list. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndPushTest {
    private Application app;

    @Before
    public void setUp() {
        TestSupport.startStub();
        // Read after the stub is up, so every broadcast and preference in a test goes through this
        // one application object.
        app = RuntimeEnvironment.getApplication();
    }

    /** A notification click carrying {"id": titleId}, as the push service delivers it. */
    private void clickPush(String titleId) {
        // setPackage limits delivery to this app's own receivers. For titleId "2001" the
        // custom_content is {"id":"2001"}, the id the opened article is checked against.
        app.sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE").setPackage(app.getPackageName())
                .putExtra("type", "click").putExtra("action_type", 0L)
                .putExtra("custom_content", "{\"id\":\"" + titleId + "\"}"));
    }

    /**
     * Returns the next activity started within millis, or null if none starts in time; the
     * push-off step relies on that null to prove the click was dropped.
     */
    private Intent nextStarted(long millis) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in the
        // one-slot array instead of reading the shadow twice.
        TestSupport.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, millis);
        return next[0];
    }

    @Test
    public void aDeliveredPushOpensItsArticle() {
        clickPush("2001");
        Intent open = nextStarted(10000);
        assertEquals(ArticleActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("push", open.getStringExtra("FROM"));
        InfoResult.InfoItem item = open.getParcelableExtra("INFO_ENTITY");
        assertEquals("全省交通运输工作会议召开", item.getInfotitle());
    }

    @Test
    public void theSwitchesChangeWhatThePushReceiverAndThePersonalCentreSee() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(R.drawable.checkbox_setting_on, PersonalCentreTest.imageOf(settings, R.id.push_chooseimg));

        // off: unregister, whose result comes back as the UPDATE_PUSHBTN broadcast
        settings.findViewById(R.id.push_chooseimg).performClick();
        // The preference changes only when the unregister result arrives, so the test polls rather
        // than reading it straight after the click.
        assertTrue(TestSupport.waitFor(() -> !(Boolean) PrefsUtil.get("issetting_pushopen", true), 5000));
        assertEquals(R.drawable.checkbox_setting_off, PersonalCentreTest.imageOf(settings, R.id.push_chooseimg));
        clickPush("2001");
        // 1.5 s with nothing started shows the receiver ignored the click while push is off.
        assertNull(nextStarted(1500));

        settings.findViewById(R.id.saveflow_chooseimg).performClick();
        // Choosing zhong stores font position 1.
        settings.findViewById(R.id.zhong).performClick();
        assertEquals(1, PrefsUtil.get("font_pos", 0));
        // A freshly built personal centre must show the stored states: push off, and save-flow on
        // after the click above.
        WrapFragmentActivity mine = PersonalCentreTest.openSichuanMine();
        assertEquals(R.drawable.checkbox_setting_off, PersonalCentreTest.imageOf(mine, R.id.push_chooseimg));
        assertEquals(R.drawable.checkbox_setting_on, PersonalCentreTest.imageOf(mine, R.id.saveflow_chooseimg));

        // on again: register, and pushes open again
        settings.findViewById(R.id.push_chooseimg).performClick();
        assertTrue(TestSupport.waitFor(() -> (Boolean) PrefsUtil.get("issetting_pushopen", false), 5000));
        // The short settle lets the switch image catch up with the preference before it is read.
        TestSupport.settle(100);
        assertEquals(R.drawable.checkbox_setting_on, PersonalCentreTest.imageOf(settings, R.id.push_chooseimg));
        clickPush("2010");
        // A different id, 2010, shows the reopened push carries this click's payload, not a
        // leftover from the first test.
        assertEquals("2010", ((InfoResult.InfoItem) nextStarted(10000).getParcelableExtra("INFO_ENTITY")).getInfoId());
    }

    @Test
    public void theMessageListShowsThePushesSentNewestFirstPagesOnAndOpensOne() {
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = messages.findViewById(R.id.infolist);
        int headers = list.getHeaderViewsCount();
        // The adapter count includes list headers and footers, so both are subtracted; 4 is the
        // number of messages the stub returns.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() - headers - list.getFooterViewsCount() == 4, 10000));
        InfoResult.InfoItem first = (InfoResult.InfoItem) list.getAdapter().getItem(headers);
        // The first data row sits at index headers, and newest-first puts message 1003 there.
        assertEquals("1003", first.getInfoId());

        // Clicking position headers opens that first row; FROM marks the article as opened from
        // the message list.
        list.performItemClick(null, headers, 0);
        Intent open = shadowOf(messages).getNextStartedActivity();
        assertEquals("message", open.getStringExtra("FROM"));
        assertEquals("1003", ((InfoResult.InfoItem) open.getParcelableExtra("INFO_ENTITY")).getInfoId());

        // a second visit shows the cached list before the server replies
        MessageActivity again = Robolectric.buildActivity(MessageActivity.class).create().get();
        ListView cached = again.findViewById(R.id.infolist);
        assertEquals(4, cached.getAdapter().getCount() - cached.getHeaderViewsCount() - cached.getFooterViewsCount());
    }
}
