/*
 * Robolectric test of favourites against the stub: the star on the article screen adds a favourite
 * and a second tap removes it. A favourites screen built afterwards lists what was saved. The test
 * checks the empty view, newest-first order, and that opening a favourite starts an article screen
 * with FROM set to "sanfang" that shows that item's page.
 */
package com.eldero.android.product.base.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.eldero.android.product.R;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.base.article.ArticleTest;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.favorite.activity.FavoriteActivity;
import com.eldero.android.product.base.infolist.data.InfoResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

    @Before
    public void setUp() {
        TestSupport.startStub();
    }

    @Test
    public void favouritedArticlesAreListedNewestFirstAndOpenAsManuscripts() {
        FavoriteActivity empty = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        ListView list = empty.findViewById(R.id.infolist);
        // With nothing saved, the list shows its empty view.
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());

        ArticleActivity first = ArticleTest.open(ArticleTest.item("2001", "91"), "");
        first.findViewById(R.id.content_collect).performClick();
        ArticleActivity second = ArticleTest.open(ArticleTest.item("2010", "91"), "");
        second.findViewById(R.id.content_collect).performClick();

        // The screen is built anew so that it reads the favourites saved after the first screen
        // was created.
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        ListView saved = favorites.findViewById(R.id.infolist);
        // The adapter counts header and footer views, so subtracting them leaves only data rows.
        assertEquals(2, saved.getAdapter().getCount() - saved.getHeaderViewsCount() - saved.getFooterViewsCount());
        // The first data row is 2010, the item starred last, which shows the order is newest
        // first.
        InfoResult.InfoItem newest = (InfoResult.InfoItem) saved.getAdapter().getItem(saved.getHeaderViewsCount());
        assertEquals("2010", newest.getInfoId());

        // Position headerViewsCount + 1 is the second data row, the older item 2001; its page text
        // is asserted below.
        saved.performItemClick(null, saved.getHeaderViewsCount() + 1, 0);
        Intent open = shadowOf(favorites).getNextStartedActivity();
        assertEquals("sanfang", open.getStringExtra("FROM"));
        ArticleActivity manuscript = Robolectric.buildActivity(ArticleActivity.class, open).setup().get();
        // The page loads asynchronously, so the test waits until ArticleTest.page returns content.
        assertTrue(TestSupport.waitFor(() -> ArticleTest.page(manuscript) != null, 5000));
        assertTrue(ArticleTest.page(manuscript).contains("全省交通运输工作会议召开"));

        // a second tap on the star removes the favourite
        manuscript.findViewById(R.id.content_collect).performClick();
        // The 2010 article screen is still alive, so tapping its star again removes the last
        // favourite and the empty view shows again.
        second.findViewById(R.id.content_collect).performClick();
        FavoriteActivity none = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        assertEquals(View.VISIBLE, ((ListView) none.findViewById(R.id.infolist)).getEmptyView().getVisibility());
    }
}
