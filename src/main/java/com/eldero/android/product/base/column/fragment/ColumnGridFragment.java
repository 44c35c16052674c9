/*
 * Grid variant of ColumnListFragment: same clicks and display, but grid layouts, with the cached
 * load reading the channel's children and the lazy load calling loadChannel.
 */
package com.eldero.android.product.base.column.fragment;

import com.eldero.android.product.R;

/**
 * 宫格栏目 (coltype "1", inventtype "1")：栏目的子栏目 (cates.do) 排成宫格，点击打开该栏目
 */
public class ColumnGridFragment extends ColumnListFragment {

    public static ColumnGridFragment newInstance(String cateId) {
        return withChannel(new ColumnGridFragment(), cateId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.column_grid_fragment;
    }

    @Override
    int itemLayoutId() {
        return R.layout.column_grid_item;
    }

    @Override
    void loadCached() {
        presenter.loadChildren(channelId);
    }

    @Override
    protected void lazyLoad() {
        presenter.loadChannel(channelId);
    }
}
