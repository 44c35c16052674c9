/*
 * Pages through the info items of one subject id in a pull-to-refresh, auto-loading
 * SingleLayoutListView. The id arrives through newInstance's arguments, and initViews creates the
 * presenter before initData reads the id and wires the list. Data is requested only from lazyLoad,
 * refresh and load-more. The presenter answers through showInfos, which replaces all rows, through
 * appendInfos, which adds a page, or through the failure methods. Each of these ends the list's
 * matching progress state.
 */
package com.eldero.android.product.base.zt.fragment;

import android.os.Bundle;

import com.eldero.android.platform.base.LazyFragment;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.api.ApiConfig;
import com.eldero.android.product.base.InfoClickRouter;
import com.eldero.android.product.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.product.base.infolist.data.InfoListContract;
import com.eldero.android.product.base.infolist.data.InfoListPresenterImpl;
import com.eldero.android.product.base.infolist.data.InfoResult;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 专题：按专题 id 列出其信息 (infolist.do)，下拉刷新，上拉加载更多
 */
public class ZtFragment extends LazyFragment<InfoListContract.InfoListPresenter> implements InfoListContract.InfoListView {

    @ViewInject(R.id.infolist)
    private SingleLayoutListView listView;

    private InfoListAdapter adapter;
    private String ztId;

    public static ZtFragment newInstance(String ztId) {
        Bundle args = new Bundle();
        args.putString("ZT_ID", ztId);
        ZtFragment fragment = new ZtFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_fragment;
    }

    @Override
    public void initViews() {
        presenter = new InfoListPresenterImpl();
    }

    @Override
    protected void initData() {
        // A fragment made without newInstance has no arguments here, so creation must go through
        // it.
        ztId = getArguments().getString("ZT_ID");
        listView.setCanRefresh(true);
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);
        adapter = new InfoListAdapter(getActivity());
        listView.setAdapter(adapter);
        // A refresh asks for the first page again; showInfos then replaces the adapter's rows.
        listView.setOnRefreshListener(() -> presenter.refreshInfos(ztId, ApiConfig.pageSize, false));
        listView.setOnLoadListener(this::loadMore);
        // position 0 is the refresh header
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The range check maps list positions onto adapter items: position 3 opens item 2,
            // while the header at 0 and any footer past the last item are ignored.
            if (position >= 1 && position <= adapter.getItems().size()) {
                InfoClickRouter.route(getActivity(), adapter.getItems().get(position - 1), "");
            }
        });
    }

    private void loadMore() {
        // With no rows there is no last item to page from, so loading ends at once without a
        // request.
        if (adapter.getItems().size() > 0) {
            InfoResult.InfoItem last = adapter.getItems().get(adapter.getItems().size() - 1);
            // The next page is requested relative to the last shown item, passing its top id,
            // order id and time.
            presenter.loadList(ztId, String.valueOf(last.getTopId()), String.valueOf(last.getOrderId()), last.getTime(), 2, ApiConfig.pageSize);
        } else {
            listView.onLoadMoreComplete();
        }
    }

    @Override
    protected void lazyLoad() {
        // Both requests go out on first show, with the same page size.
        presenter.loadInfos(ztId, ApiConfig.pageSize, false);
        presenter.refreshInfos(ztId, ApiConfig.pageSize, false);
    }

    @Override
    public void showInfos(List<InfoResult.InfoItem> items) {
        // Ends the refresh spinner before the rows are swapped.
        listView.onRefreshComplete();
        adapter.setItems(items);
    }

    @Override
    public void appendInfos(List<InfoResult.InfoItem> items) {
        listView.onLoadMoreComplete();
        adapter.addItems(items);
    }

    @Override
    public void showBanner(List<InfoResult.InfoItem> infos) {
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void showRefreshFailed() {
        listView.onRefreshComplete();
    }

    @Override
    public void showLoadMoreFailed() {
        listView.onLoadMoreComplete();
    }

    @Override
    protected void onVisible() {
    }

    @Override
    public void onInvisible() {
        // Audio started from a row is paused when the fragment is hidden.
        adapter.pauseAudio();
    }
}
