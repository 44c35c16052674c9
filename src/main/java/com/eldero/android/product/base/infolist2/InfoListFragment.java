/*
 * Shows a category's items as cards in a pull-to-refresh list, serving as a CardPresenter view
 * without banners or columns. initData reads the category id, attaches a CardListAdapter, wires
 * refresh and click handling and starts the first load. showInfos and stopRefresh end the refresh,
 * and the banner and column callbacks do nothing.
 */
package com.eldero.android.product.base.infolist2;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.eldero.android.platform.base.LazyFragment;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.base.InfoClickRouter;
import com.eldero.android.product.base.card.adapter.CardListAdapter;
import com.eldero.android.product.base.card.presenter.CardPresenterImpl;
import com.eldero.android.product.base.card.presenter.contract.CardListView;
import com.eldero.android.product.base.card.presenter.contract.CardPresenter;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.infolist.data.InfoResult;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class InfoListFragment extends LazyFragment<CardPresenter> implements CardListView {

    @ViewInject(R.id.infolist)
    SingleLayoutListView listView;

    private CardListAdapter adapter;
    private String cateId;

    @Override
    protected int getLayoutId() {
        return R.layout.card_fragment;
    }

    @Override
    protected void lazyLoad() {
        presenter.refreshInfoList(cateId);
    }

    /**
     * There is no banner or media here, so visibility changes need no work.
     */
    @Override
    protected void onVisible() {
    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void initViews() {
        presenter = new CardPresenterImpl();
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        if (args != null) {
            cateId = args.getString("CATE_ID");
        }

        listView.setCanRefresh(true);
        listView.setCanLoadMore(false);
        listView.setAutoLoadMore(false);

        adapter = new CardListAdapter(getActivity());
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick(parent, view, position, id);
            }
        });

        presenter.loadInfoList(cateId);
    }

    /**
     * One leading row comes before the items, so position 1 maps to item 0. Column header rows,
     * whose info id is empty, open nothing.
     */
    private void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 1) {
            String infoId = adapter.getItems().get(position - 1).getInfoId();
            if (infoId != null && !"".equals(infoId)) {
                InfoClickRouter.route(getActivity(), adapter.getItems().get(position - 1), "");
            }
        }
    }

    final void refreshData() {
        presenter.refreshInfoList(cateId);
    }


    @Override
    public void clearBanner() {

    }

    @Override
    public void showBanner(List<InfoResult.InfoItem> banners) {

    }

    @Override
    public void showColumns(List<ColumnGroup.Resource> columns) {

    }

    @Override
    public void showInfos(List<InfoResult.InfoItem> infos) {
        // Ends the pull-to-refresh indicator, then hands the new list to the adapter, which keeps
        // that list rather than copying it.
        listView.onRefreshComplete();
        adapter.setItems(infos);
    }

    @Override
    public void stopRefresh() {
        listView.onRefreshComplete();
    }

    /**
     * The CATE_ID key must match the key that initData reads.
     */
    public static InfoListFragment newInstance(String catId) {
        Bundle args = new Bundle();
        args.putString("CATE_ID", catId);
        InfoListFragment fragment = new InfoListFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
