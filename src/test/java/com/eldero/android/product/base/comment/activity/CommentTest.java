/*
 * Robolectric tests of the comment screen, run against the stub server: paging, writing a comment
 * and praising one. Each test reaches the screen as a user would, through the article screen's
 * comment bar (comments), and reads the rows through adapter. The tests depend on the stub's data.
 * Item 2001 has at least three comments and item 2010 starts with none. The stub also keeps state
 * across screens: a written comment raises the article's count, and a praise is still there when
 * the screen is reopened.
 */
package com.eldero.android.product.base.comment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.api.ApiConfig;
import com.eldero.android.product.base.article.ArticleTest;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.comment.adapter.CommentAdapter;
import com.eldero.android.product.base.comment.mvp.CommentData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    @Before
    public void setUp() {
        // Every screen opened below sends requests, so the stub has to be running before any
        // activity is built.
        TestSupport.startStub();
    }

    /** Opens the comments from the article's comment bar and waits for the first page. */
    private static CommentActivity comments(String infoId) {
        // The comment screen is started from the article screen so that its intent carries the
        // extras that screen puts on it.
        ArticleActivity article = ArticleTest.open(ArticleTest.item(infoId, "91"), "");
        article.findViewById(R.id.content_comment).performClick();
        // Robolectric records the started intent instead of launching it, so it is replayed here
        // into a freshly built CommentActivity.
        Intent intent = shadowOf(article).getNextStartedActivity();
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        View progress = activity.findViewById(R.id.comment_progressbar);
        // The progress bar goes to GONE when the first page arrives; without this wait the
        // assertions would read an empty adapter.
        assertTrue(TestSupport.waitFor(() -> progress.getVisibility() == View.GONE, 5000));
        return activity;
    }

    private static CommentAdapter adapter(CommentActivity activity) {
        ListView list = activity.findViewById(R.id.comment_list);
        // The list has header or footer views, so getAdapter returns a HeaderViewListAdapter;
        // unwrapping it gives positions that start at the first comment, with no header offset.
        return (CommentAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void commentsPageNewestFirstByTheLastId() {
        // pageSize is a static shared by every test, so it is restored in finally even when an
        // assertion fails.
        int pageSize = ApiConfig.pageSize;
        // With a page size of 2, item 2001's comments arrive as 2 and then 1, so the count goes
        // from 2 to 3 after loadMore.
        ApiConfig.pageSize = 2;
        try {
            CommentActivity activity = comments("2001");
            CommentAdapter adapter = adapter(activity);
            assertEquals(2, adapter.getCount());
            assertEquals("交通越来越方便了。", adapter.getComments().get(0).getContent());
            // loadMore asks for the page after the last id shown; a count of 3, not 1, shows the
            // new page was appended rather than swapped in.
            activity.loadMore();
            assertTrue(TestSupport.waitFor(() -> adapter.getCount() == 3, 5000));
            assertEquals("会议部署很具体，期待落实。", adapter.getComments().get(2).getContent());
        } finally {
            ApiConfig.pageSize = pageSize;
        }
    }

    @Test
    public void writingACommentListsItAndRaisesTheArticleCount() {
        CommentActivity activity = comments("2010");
        // The visible no-data view proves 2010 starts with no comments, so the new comment must be
        // row 0.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.comment_nodata).getVisibility());
        activity.findViewById(R.id.comment_write).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.write_content);
        // Empty text and whitespace-only text give two different toasts, and neither one adds a
        // row.
        dialog.findViewById(R.id.write_submit).performClick();
        assertEquals(activity.getString(R.string.comment_toast_one), ShadowToast.getTextOfLatestToast());
        text.setText("   ");
        dialog.findViewById(R.id.write_submit).performClick();
        assertEquals(activity.getString(R.string.comment_toast_two), ShadowToast.getTextOfLatestToast());

        // The padding spaces are trimmed before the comment is listed, as the content assertion
        // below shows.
        text.setText(" 免费通行真好 ");
        dialog.findViewById(R.id.write_submit).performClick();
        CommentAdapter adapter = adapter(activity);
        assertTrue(TestSupport.waitFor(() -> adapter.getCount() == 1, 5000));
        CommentData.CommentItem item = adapter.getComments().get(0);
        assertEquals("免费通行真好", item.getContent());
        View row = adapter.getView(0, null, activity.findViewById(R.id.comment_list));
        // The test signs in no user, so the row names the writer with the visitor string.
        assertEquals(activity.getString(R.string.comment_visitor),
                ((TextView) row.findViewById(R.id.comment_item_name)).getText().toString());

        // A new article screen reloads the count, which shows the stub itself counted the comment.
        ArticleActivity article = ArticleTest.open(ArticleTest.item("2010", "91"), "");
        TextView count = article.findViewById(R.id.comment_num_txt);
        assertTrue(TestSupport.waitFor(() -> "1".equals(count.getText().toString()), 5000));
    }

    @Test
    public void praisingACommentRaisesItsCountOnce() {
        CommentActivity activity = comments("2001");
        CommentAdapter adapter = adapter(activity);
        int last = adapter.getCount() - 1;
        // The praise count is a string; it is parsed to add one, for example "4" becomes "5".
        String before = adapter.getComments().get(last).getPraiseCount();
        View row = adapter.getView(last, null, activity.findViewById(R.id.comment_list));
        row.findViewById(R.id.comment_item_parise).performClick();
        String raised = String.valueOf(Integer.parseInt(before) + 1);
        assertTrue(TestSupport.waitFor(() -> raised.equals(adapter.getComments().get(last).getPraiseCount()), 5000));

        // A fresh row is bound to the updated item; a second tap on it gives the already-praised
        // toast and leaves the count unchanged.
        row = adapter.getView(last, null, activity.findViewById(R.id.comment_list));
        row.findViewById(R.id.comment_item_parise).performClick();
        assertEquals(activity.getString(R.string.parise_already), ShadowToast.getTextOfLatestToast());

        // Reopening reloads from the stub, so the raised count must come from the server and not
        // from the old adapter's copy.
        CommentActivity reloaded = comments("2001");
        CommentAdapter again = adapter(reloaded);
        assertEquals(raised, again.getComments().get(again.getCount() - 1).getPraiseCount());
    }
}
