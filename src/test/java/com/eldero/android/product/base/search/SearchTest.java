/*
 * Tests the two search screens, SC_SearchInfoActivity and the older SearchInfoActivity: keyword
 * search, paging, empty and failed results, search history, hot words and voice input. The helpers
 * form one path: open builds a screen and lets it settle, search types a word and fires the
 * keyboard's search action, and results waits for the progress view to go before reading the
 * listed titles. Tests that change process-wide state undo it: the voice test sets the
 * "speech.text" system property, which tearDown clears, and the failed-page test restores
 * "http.proxyPort" in a finally block. Stored history outlives a screen, which the history test
 * checks by opening a second one.
 */
package com.eldero.android.product.base.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.application.activity.SpeechActivity;
import com.eldero.android.product.base.article.ArticleTest;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.infolist.data.InfoResult;
import com.eldero.android.product.base.search.activity.SC_SearchInfoActivity;
import com.eldero.android.product.base.search.activity.SearchInfoActivity;
import com.eldero.android.product.base.search.entity.SearchKeywordItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        // Runs before every test, before any screen is opened.
        TestSupport.startStub();
    }

    @After
    public void tearDown() {
        // Clears the property after every test so a value set by the voice test never reaches the
        // next one.
        System.clearProperty("speech.text");
    }

    private static SC_SearchInfoActivity open() {
        SC_SearchInfoActivity activity = Robolectric.buildActivity(SC_SearchInfoActivity.class).setup().get();
        // Lets 300 ms of the new screen's start-up work run before the test types anything.
        TestSupport.settle(300);
        return activity;
    }

    /** Types the word and presses the keyboard's search key. */
    private static void search(Activity activity, String word) {
        EditText box = activity.findViewById(R.id.search_et);
        box.setText(word);
        // Sends the search action to the editor's action listener, as the keyboard's search key
        // would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Waits until the progress view is gone and returns the titles listed. */
    private static List<String> results(Activity activity) {
        View progress = activity.findViewById(R.id.proRelLayout);
        // A progress view set to GONE marks a finished search; after 5 s the assertion fails the
        // test.
        assertTrue(TestSupport.waitFor(() -> progress.getVisibility() == View.GONE, 5000));
        ListView list = activity.findViewById(R.id.list);
        List<String> titles = new ArrayList<>();
        // Skips header and footer rows: with one header, four results and a load-more footer the
        // adapter counts 6 and i runs from 1 to 4.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((InfoResult.InfoItem) list.getAdapter().getItem(i)).getInfotitle());
        }
        return titles;
    }

    private static List<String> history(Activity activity) {
        ListView list = activity.findViewById(R.id.history_list);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Inflates a fresh row for each entry, so the text can be read even for rows not laid
            // out on screen.
            View row = list.getAdapter().getView(i, null, list);
            words.add(((TextView) row.findViewById(R.id.history)).getText().toString());
        }
        return words;
    }

    @Test
    public void aWordInTwoArticlesListsBothAndATapOpensOne() {
        SC_SearchInfoActivity activity = open();
        search(activity, "高速");
        assertEquals(2, results(activity).size());
        // Calling results again returns at once, since the progress view is already gone.
        assertTrue(results(activity).contains("高速公路出行提示"));

        // five articles hold "运": a page of four, then the footer loads the fifth
        search(activity, "运");
        assertEquals(4, results(activity).size());
        ListView list = activity.findViewById(R.id.list);
        // The last adapter position is the load-more footer; clicking its view asks for the next
        // page.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        assertTrue(TestSupport.waitFor(() -> results(activity).size() == 5, 5000));

        // The first result sits right after any header rows.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("sanfang", intent.getStringExtra("FROM"));
        InfoResult.InfoItem item = intent.getParcelableExtra("INFO_ENTITY");
        // Opens the article from the same intent and waits until ArticleTest.page returns content,
        // which must contain the tapped item's title.
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitFor(() -> ArticleTest.page(article) != null, 5000));
        assertTrue(ArticleTest.page(article).contains(item.getInfotitle()));
    }

    @Test
    public void anEmptyKeywordIsRefusedAndNoResultsShowTheEmptyText() {
        SC_SearchInfoActivity activity = open();
        // A keyword of spaces only is refused with a toast and the list stays hidden.
        search(activity, "  ");
        assertEquals(activity.getString(R.string.search_toast_one), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());

        // "地铁" matches no article, so the list is empty and the empty text shows.
        search(activity, "地铁");
        assertTrue(results(activity).isEmpty());
        TextView empty = activity.findViewById(R.id.please_message);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无检索列表", empty.getText().toString());

        // a second search replaces the empty list
        search(activity, "春运");
        // Three articles match "春运", and the empty text hides again.
        assertEquals(3, results(activity).size());
        assertEquals(View.GONE, empty.getVisibility());
    }

    /** A first page that fails to load (network down) ends the progress view and shows the empty text, on both screens. */
    @Test
    public void aFailedFirstPageShowsTheEmptyText() {
        SC_SearchInfoActivity activity = open();
        // The older screen is built before the proxy port changes.
        SearchInfoActivity older = Robolectric.buildActivity(SearchInfoActivity.class).setup().get();
        // Port 1 makes the requests sent inside the try block fail; the finally block puts back
        // TestSupport.PORT so later tests reach the server again.
        System.setProperty("http.proxyPort", "1");
        try {
            search(activity, "高速");
            ((EditText) older.findViewById(R.id.search_et)).setText("高速");
            // The older screen searches from its toolbar menu item rather than the keyboard key.
            older.toolbar.getMenu().performIdentifierAction(R.id.toolbar_search, 0);
            for (Activity screen : new Activity[]{activity, older}) {
                assertTrue(results(screen).isEmpty());
                TextView empty = screen.findViewById(R.id.please_message);
                assertEquals(View.VISIBLE, empty.getVisibility());
                assertEquals("暂无检索列表", empty.getText().toString());
            }
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(TestSupport.PORT));
        }
    }

    @Test
    public void historyKeepsTheLastFiveNewestFirstAndTapsSearchAtOnce() {
        SC_SearchInfoActivity first = open();
        // a word searched again moves to the top
        for (String word : new String[]{"春运", "铁路", "高速", "出行", "公路", "专题", "铁路"}) {
            search(first, word);
            // Waits for each search to end before the next one starts.
            results(first);
            SystemClock.sleep(2);
        }
        // A second screen reads the stored history, which shows it outlives the first.
        SC_SearchInfoActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.li_lishi).getVisibility());
        assertEquals(Arrays.asList("铁路", "专题", "公路", "出行", "高速"), history(activity));

        // delete one row
        ListView list = activity.findViewById(R.id.history_list);
        // Index 2 is "公路" in the list checked above.
        list.getAdapter().getView(2, null, list).findViewById(R.id.img_delete).performClick();
        // Deletion finishes later, so the test polls for four rows.
        assertTrue(TestSupport.waitFor(() -> history(activity).size() == 4, 5000));
        assertFalse(history(activity).contains("公路"));

        // a history tap searches at once, and so does a hot word (the most searched words so far)
        list.performItemClick(null, 3, 0);
        assertEquals("高速", ((EditText) activity.findViewById(R.id.search_et)).getText().toString());
        assertEquals(2, results(activity).size());
        GridView hot = activity.findViewById(R.id.history_gridview);
        assertTrue(TestSupport.waitFor(() -> hot.getAdapter().getCount() > 0, 5000));
        // Reads the first hot word before the click so the search box can be compared with it.
        String word = ((SearchKeywordItem) hot.getAdapter().getItem(0)).getName();
        hot.performItemClick(null, 0, 0);
        assertEquals(word, ((EditText) activity.findViewById(R.id.search_et)).getText().toString());
        assertFalse(results(activity).isEmpty());

        // clear the history
        activity.findViewById(R.id.clearhistory).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.li_lishi).getVisibility());
        // A freshly opened screen also shows no history, so the clear reached storage.
        assertTrue(history(open()).isEmpty());
    }

    private static void press(View view, int action) {
        // An event with down and event time 0 at (10, 10); dispatchTouchEvent routes it through
        // the view's touch listener.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    @Test
    public void voiceInputSearchesTheSpokenText() {
        // The permission is granted before the screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SC_SearchInfoActivity activity = open();
        search(activity, "专题：春运进行时");
        results(activity);
        activity.findViewById(R.id.msc_input).performClick();
        // The microphone button starts the speech screen; the same request intent builds that
        // screen and later carries its result back.
        Intent request = shadowOf(activity).getNextStartedActivity();
        SpeechActivity speech = Robolectric.buildActivity(SpeechActivity.class, request).setup().get();
        View microphone = speech.findViewById(R.id.normal);

        // a cancelled press stops the recogniser; nothing was said, so the screen stays and says so
        press(microphone, MotionEvent.ACTION_DOWN);
        // A cancel right after the down press.
        press(microphone, MotionEvent.ACTION_CANCEL);
        TestSupport.settle(100);
        assertFalse(speech.isFinishing());
        assertEquals("说话内容不能为空", ShadowToast.getTextOfLatestToast());

        // The test sets "speech.text" to "出行" before the second press and expects that word in the
        // search box afterwards.
        System.setProperty("speech.text", "出行");
        press(microphone, MotionEvent.ACTION_DOWN);
        press(microphone, MotionEvent.ACTION_UP);
        TestSupport.settle(100);
        assertTrue(speech.isFinishing());
        // The speech screen finishes with result code 33.
        assertEquals(33, shadowOf(speech).getResultCode());
        // Delivers the speech screen's result intent to the search screen as its activity result.
        shadowOf(activity).receiveResult(request, 33, shadowOf(speech).getResultIntent());
        assertEquals("出行", ((EditText) activity.findViewById(R.id.search_et)).getText().toString());
        assertEquals(2, results(activity).size());
    }

    @Test
    public void theOlderScreenSearchesFromItsToolbarAndOpensAResult() {
        SearchInfoActivity activity = Robolectric.buildActivity(SearchInfoActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search_et)).setText("出行");
        // The older screen has no keyboard search; its toolbar menu item runs the search.
        activity.toolbar.getMenu().performIdentifierAction(R.id.toolbar_search, 0);
        assertEquals(2, results(activity).size());

        ListView list = activity.findViewById(R.id.list);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
    }
}
