/*
 * Shows one column's article list with pull-to-refresh and load-more, using ColumnPresenterImpl
 * for paging. initData reads the column id, type and title from the launching intent and sets up
 * the list and its listeners, and initListeners requests the first page. The presenter answers
 * with showArticleList to replace the rows, appendArticleList to add a page, or showEmptyState;
 * the other ColumnView methods have empty bodies here. Tapping a row opens ArticleActivity, and
 * the search icon opens SC_SearchInfoActivity.
 */
package com.eldero.android.product.base.infolist;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.article.activity.ArticleActivity;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.infolist.adapter.TitleListAdapter;
import com.eldero.android.product.base.infolist.data.InfoResult;
import com.eldero.android.product.base.light.mvp.WeatherData;
import com.eldero.android.product.base.search.activity.SC_SearchInfoActivity;
import com.eldero.android.product.base.sichuan.column.ColumnContract;
import com.eldero.android.product.base.sichuan.column.ColumnPresenterImpl;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class InfoListActivity extends BaseActivity<ColumnContract.ColumnPresenter> implements ColumnContract.ColumnView {
    @ViewInject(R.id.infolist)
    private SingleLayoutListView infoList;

    @ViewInject(R.id.img_search1)
    private ImageView searchImage;

    @ViewInject(R.id.title_tv)
    private TextView titleView2;

    @ViewInject(R.id.back_rl)
    RelativeLayout backLayout;
    @ViewInject(R.id.infolist_progress)
    private ProgressBar progressBar;
    @ViewInject(R.id.nodata_tv)
    private TextView noDataView;

    private String columnId;
    private TitleListAdapter adapter;
    /**
     * The first load and a refresh send page "0", which replaces the list; each load-more sends
     * the next page, which is appended.
     */
    private int page = 0;
    private String type;

    @Override
    public void showColumns(List<ColumnGroup.Resource> columns) {
        // Not used in InfoListActivity
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info_list;
    }

    @Override
    protected void initData() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick(view);
            }
        });

        // The ColId and type extras feed every loadInfoPage call; the title extra only sets the
        // header text.
        columnId = getIntent().getStringExtra("ColId");
        type = getIntent().getStringExtra("type");
        titleView2.setText(getIntent().getStringExtra("title"));

        infoList.setCanLoadMore(true);
        infoList.setCanRefresh(true);
        infoList.setAutoLoadMore(false);

        adapter = new TitleListAdapter(this);
        infoList.setAdapter(adapter);

        infoList.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh undoes showEmptyState: it hides the no-data text and turns load-more
                // back on before asking for page 0 again.
                noDataView.setVisibility(View.GONE);
                infoList.setCanLoadMore(true);
                progressBar.setVisibility(View.VISIBLE);
                page = 0;
                presenter.loadInfoPage(columnId, String.valueOf(page), type);
            }
        });

        infoList.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                progressBar.setVisibility(View.VISIBLE);
                // The counter moves before the request, so after two load-mores the call sends
                // "2"; only a refresh sets it back to 0.
                page++;
                presenter.loadInfoPage(columnId, String.valueOf(page), type);
            }
        });

        adapter.setOnItemClickListener(new TitleListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(InfoResult.InfoItem info) {
                openArticle(info);
            }
        });

        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigationClick(v);
            }
        });
    }

    @Override
    protected void initListeners() {
        // Sends page "0" with the columnId and type read in initData, so those must already be set
        // when this runs.
        presenter.loadInfoPage(columnId, String.valueOf(page), type);
    }

    /**
     * Group and banner lists are not shown on this screen, so these callbacks do nothing.
     */
    @Override
    public void showGroupList(List<InfoResult.InfoItem> items) {
    }

    @Override
    public void appendGroupList(List<InfoResult.InfoItem> items) {
    }

    @Override
    public void showBannerList(List<InfoResult.InfoItem> items) {
    }

    @Override
    public void showArticleList(List<InfoResult.InfoItem> items) {
        // Ends both the refresh and the load-more indicator, so it works whichever gesture started
        // the request, then replaces all rows.
        progressBar.setVisibility(View.GONE);
        infoList.onRefreshComplete();
        infoList.onLoadMoreComplete();
        adapter.setItems(items);
    }

    @Override
    public void appendArticleList(List<InfoResult.InfoItem> items) {
        // Handles the indicators the same way as showArticleList, but adds the page's rows after
        // the existing ones.
        progressBar.setVisibility(View.GONE);
        infoList.onRefreshComplete();
        infoList.onLoadMoreComplete();
        adapter.appendItems(items);
    }

    @Override
    public void showEmptyState() {
        infoList.setLoadFailed(false);
        // Turning load-more off stops further page requests until the next refresh turns it back
        // on.
        infoList.setCanLoadMore(false);
        infoList.onRefreshComplete();
        infoList.onLoadMoreComplete();
        progressBar.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }

    /**
     * Errors and the finished signal are ignored here. The progress bar and list indicators are
     * reset only by showArticleList, appendArticleList and showEmptyState.
     */
    @Override
    public void showError() {
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public void showFilteredColumns(List<ColumnGroup.Resource> columns) {
        // Not used in InfoListActivity
    }

    @Override
    public void initViews() {
        presenter = new ColumnPresenterImpl();
    }

    @Override
    public void showColumnPair(List<ColumnGroup.Resource> primary, List<ColumnGroup.Resource> secondary) {
        // Not used in InfoListActivity
    }

    @Override
    public void showToast(String msg) {
        // Not used in InfoListActivity
    }

    @Override
    public void showDetail(WeatherData detail) {
        // Not used
    }

    // ========== Private methods ==========

    private void onNavigationClick(View view) {
        Intent intent = new Intent(InfoListActivity.this, SC_SearchInfoActivity.class);
        startActivity(intent);
    }

    private void openArticle(InfoResult.InfoItem info) {
        // Every article opened from this list carries the tag "sanfang", the same tag
        // FavoriteActivity passes.
        String tagName = "sanfang";
        ArticleActivity.start(InfoListActivity.this, info, tagName);
    }

    private void onBackClick(View view) {
        finish();
    }
}
