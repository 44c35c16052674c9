/*
 * Lazy fragment showing a channel's columns in an AbsListView; a tap opens the column through
 * WrapFragmentActivity. initData reads the channel id from the arguments, builds the adapter and
 * shows cached columns at once, while lazyLoad asks the presenter for the category. Subclasses
 * change the layouts and the two load calls; results come back through showColumns and
 * showSubColumns, which here both replace the whole list.
 */
package com.eldero.android.product.base.column.fragment;

import android.os.Bundle;
import android.widget.AbsListView;

import com.eldero.android.platform.base.LazyFragment;
import com.eldero.android.product.R;
import com.eldero.android.product.base.WrapFragmentActivity;
import com.eldero.android.product.base.column.parse.ColumnContract;
import com.eldero.android.product.base.column.parse.ColumnGroup;
import com.eldero.android.product.base.column.parse.ColumnPresenterImpl;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 列表栏目 (频道 channeltype "2")：频道的栏目 (chancates.do) 排成列表，点击打开该栏目
 */
public class ColumnListFragment extends LazyFragment<ColumnContract.ColumnPresenter> implements ColumnContract.ColumnView {

    @ViewInject(R.id.column_list)
    AbsListView listView;

    String channelId;
    ColumnAdapter adapter;

    public static ColumnListFragment newInstance(String channelId) {
        return withChannel(new ColumnListFragment(), channelId);
    }

    /**
     * Shared factory for the subclasses: stores the id under "CHANNEL_ID", which initData reads
     * back.
     */
    static <F extends LazyFragment<?>> F withChannel(F fragment, String channelId) {
        Bundle args = new Bundle();
        args.putString("CHANNEL_ID", channelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.column_list_fragment;
    }

    @Override
    public void initViews() {
        presenter = new ColumnPresenterImpl();
    }

    @Override
    protected void initData() {
        // Relies on withChannel having set the arguments.
        channelId = getArguments().getString("CHANNEL_ID");
        adapter = new ColumnAdapter(getActivity(), itemLayoutId());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> open(adapter.getItem(position)));
        loadCached();
    }

    int itemLayoutId() {
        return R.layout.column_item;
    }

    /** cached columns first; the network load in lazyLoad replaces them when the channel changed */
    void loadCached() {
        presenter.loadChildrenByType(channelId, "1");
    }

    @Override
    protected void lazyLoad() {
        presenter.loadCategory(channelId, "1");
    }

    void open(ColumnGroup.Resource resource) {
        WrapFragmentActivity.startWithColumn(getActivity(), resource);
    }

    @Override
    public void showColumns(List<ColumnGroup.Resource> resources) {
        // Replaces items wholesale but leaves depths alone, so a subclass that indents must reset
        // them itself.
        adapter.items.clear();
        if (resources != null) adapter.items.addAll(resources);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSubColumns(List<ColumnGroup.Resource> resources) {
        showColumns(resources);
    }

    @Override
    protected void onVisible() {
    }

    @Override
    public void onInvisible() {
    }
}
