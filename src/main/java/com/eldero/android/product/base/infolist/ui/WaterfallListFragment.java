/*
 * Shows one resource's items in a pull-to-refresh waterfall list, acting as the view for an
 * InfoListPresenterImpl. initData reads the resource id and search flag, attaches a
 * StaggeredAdapter and wires the refresh, load-more and item-click callbacks. lazyLoad and
 * refreshData request the list with pageSize, and the presenter answers through showInfos,
 * appendInfos and the failure callbacks. loadMore pages with a cursor taken from the last shown
 * item. The banner and visibility callbacks do nothing here.
 */
package com.eldero.android.product.base.infolist.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.eldero.android.platform.base.LazyFragment;
import com.eldero.android.platform.thirdgit.waterfall.WaterfallItem;
import com.eldero.android.platform.thirdgit.waterfall.WaterfallListView;
import com.eldero.android.platform.widget.TopPromptMessage;
import com.eldero.android.product.R;
import com.eldero.android.product.api.ApiConfig;
import com.eldero.android.product.base.InfoClickRouter;
import com.eldero.android.product.base.infolist.adapter.StaggeredAdapter;
import com.eldero.android.product.base.infolist.data.InfoListContract;
import com.eldero.android.product.base.infolist.data.InfoListPresenterImpl;
import com.eldero.android.product.base.infolist.data.InfoResult;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class WaterfallListFragment extends LazyFragment<InfoListContract.InfoListPresenter> implements InfoListContract.InfoListView {

    @ViewInject(R.id.waterfall_list)
    private WaterfallListView listView;

    private StaggeredAdapter waterfallAdapter;

    /**
     * Defaults to an empty string when the argument is missing, and goes unchanged into every
     * presenter call.
     */
    private String resourceId;
    private int isSearch;

    @ViewInject(R.id.search_rl)
    private RelativeLayout searchLayout;  // 搜索布局

    @ViewInject(R.id.list_topmessage)
    private TopPromptMessage topMessage;  // 顶部消息

    public static WaterfallListFragment newInstance(String resourceId, int isSearch){
        Bundle b = new Bundle();
        b.putString("RESOURCE_ID",resourceId);
        b.putInt("IS_SEARCH", isSearch);
        WaterfallListFragment waterfallListFragment = new WaterfallListFragment();
        waterfallListFragment.setArguments(b);
        return waterfallListFragment;
    }

    @Override
    public void initViews() {
        presenter = new InfoListPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.infolist_staggered_fragment;
    }

    @Override
    protected void initData() {
        Bundle b = getArguments();
        if(b!=null){
            resourceId = b.getString("RESOURCE_ID", "");
            isSearch = b.getInt("IS_SEARCH", 0);
        }

        // 设置搜索布局是否可见
        searchLayout.setVisibility(isSearch == 0 ? View.GONE : View.VISIBLE);

        listView.setCanRefresh(true);
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);

        waterfallAdapter = new StaggeredAdapter(getActivity());

        listView.setAdapter(waterfallAdapter);

        listView.setOnRefreshListener(new WaterfallListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        listView.setOnLoadListener(new WaterfallListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        listView.setOnItemClickListener(new WaterfallItem.WaterfallItemClickListener() {
            @Override
            public void onItemClick(WaterfallItem view, View v, int position, long id) {
                onWaterfallItemClick(view, v, position, id);
            }
        });
    }

    /**
     * A tap at position 1 opens the adapter's first item, and a tap at position 3 opens its third.
     */
    private void onWaterfallItemClick(WaterfallItem view, View v, int position, long id) {
        //跳转到信息详情，第一项为列表头部

        InfoClickRouter.route(getActivity(), waterfallAdapter.getItems().get(position - 1), "");

    }

    /**
     * The last item's order id, top id and time form the cursor; with 20 items the cursor comes
     * from index 19, and with none load-more is just closed out.
     */
    final void loadMore(){

        InfoResult.InfoItem item;

        String orderId = null;
        String topId = null;
        String lastTime = null;

        if(waterfallAdapter.getItems().size() > 0){
            item = waterfallAdapter.getItems().get(waterfallAdapter.getCount() - 1);
            orderId = String.valueOf(item.getOrderId());
            topId = String.valueOf(item.getTopId());
            lastTime = item.getTime();

            presenter.loadList(resourceId, topId, orderId, lastTime, 2, ApiConfig.pageSize);
        } else {
            listView.onLoadMoreComplete();
        }
    }

    final void refreshData() {
        // Refresh asks only for the first page, and showInfos replaces the adapter's items rather
        // than appending to them.
        presenter.refreshInfos(resourceId, ApiConfig.pageSize, false);
    }

    @Override
    public void showInfos(List<InfoResult.InfoItem> list) {

        listView.onRefreshComplete();
        waterfallAdapter.setItems(list);

    }

    @Override
    protected void lazyLoad(){
        // The first visible load calls loadInfos and then refreshInfos with the same arguments.
        presenter.loadInfos(resourceId, ApiConfig.pageSize, false);
        presenter.refreshInfos(resourceId, ApiConfig.pageSize, false);
    }

    @Override
    protected void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void showRefreshFailed() {
        listView.onRefreshComplete();
    }

    @Override
    public void showLoadMoreFailed() {

        // The failed flag stays set until appendInfos clears it on the next successful page.
        listView.setLoadFailed(true);
        listView.onLoadMoreComplete();

    }

    final void hideTopMessage() {
        topMessage.setVisibility(View.GONE);
    }

    @Override
    public void showError(String msg) {

        // The prompt is hidden 2000 ms later by a Runnable posted on the same view, so an earlier
        // error's timer can hide a later message early.
        topMessage.setVisibility(View.VISIBLE);
        topMessage.showMessage(R.color.prompt_text_color1,0, msg, R.color.prompt_text_color2,0);
        topMessage.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideTopMessage();
            }
        }, 2000);

    }

    @Override
    public void appendInfos(List<InfoResult.InfoItem> list) {

        listView.setLoadFailed(false);
        listView.onLoadMoreComplete();

        // New rows go after the existing ones, while showInfos replaces the whole list.
        waterfallAdapter.appendItems(list);

    }

    /**
     * This layout has no banner header, so banner data is dropped.
     */
    @Override
    public void showBanner(List<InfoResult.InfoItem> list) {

    }
}
