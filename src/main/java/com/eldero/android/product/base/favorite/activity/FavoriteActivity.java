/*
 * Shows the favorites stored in the local database as one list with refresh and load-more turned
 * off, and opens an article when a row is tapped. initViews creates a FavoritePresenterImpl,
 * initData builds the list, adapter and click handlers, and initListeners asks the presenter to
 * load. The presenter answers through showFavorites with the saved rows, or through showEmpty when
 * none are stored. Both answers work on the adapter and list that initData set up.
 */
package com.eldero.android.product.base.favorite.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.favorite.mvp.FavoriteContract;
import com.eldero.android.product.base.favorite.mvp.FavoritePresenterImpl;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.data.InfoResult;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class FavoriteActivity extends BaseActivity<FavoriteContract.FavoritePresenter>
        implements FavoriteContract.FavoriteView {

    @ViewInject(R.id.infolist)
    private SingleLayoutListView infoList;

    @ViewInject(R.id.top_back_rl)
    private RelativeLayout backLayout;

    private InfoListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.sc_infolist_activity;
    }

    @Override
    protected void initData() {
        // All three are off because the presenter offers only a single load call with no paging,
        // so the whole favorite set arrives at once.
        infoList.setCanLoadMore(false);
        infoList.setAutoLoadMore(false);
        infoList.setCanRefresh(false);

        adapter = new InfoListAdapter(this);
        infoList.setAdapter(adapter);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        infoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                openArticle(adapterView, view, i, l);
            }
        });
    }

    @Override
    protected void initListeners() {
        // Starting the load here needs the adapter from initData, because a synchronous answer
        // goes straight to showFavorites or showEmpty.
        presenter.load();
    }

    @Override
    public void initViews() {
        presenter = new FavoritePresenterImpl();
    }

    @Override
    public void showFavorites(List<InfoResult.InfoItem> items) {
        adapter.setItems(items);
    }

    @Override
    public void showEmpty() {
        // The view is inflated against infoList only to get layout params and is not attached to
        // it. It is then added to the list's parent and registered as the list's empty view.
        View nodata = LayoutInflater.from(this).inflate(R.layout.favorite_nodata_bg, infoList, false);
        nodata.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        ViewGroup parent = (ViewGroup) infoList.getParent();
        parent.addView(nodata);
        infoList.setEmptyView(nodata);
    }

    /**
     * Maps the tapped list position to the adapter's item, so position 1 reads items index 0. That
     * item then opens in ArticleActivity with the tag "sanfang".
     */
    private void openArticle(AdapterView<?> adapterView, View view, int i, long l) {
        // the list position is offset by one by the list header
        InfoResult.InfoItem item = adapter.getItems().get(i - 1);
        ArticleActivity.start(this, item, "sanfang");
    }
}
