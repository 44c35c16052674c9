/*
 * Shows a channel's columns with their child columns indented beneath them. The channel load and
 * every child load both reply through showColumns, which tells them apart by the first item's
 * parid: equal to channelId means top columns, otherwise children of the column with that id. Top
 * columns are shown at depth 0 and each triggers a child load, from the network the first time per
 * id and from the cache after that.
 */
package com.eldero.android.product.base.column.fragment;

import com.eldero.android.product.base.column.parse.ColumnGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 树形栏目 (频道 channeltype "1"，专题 infoType "9")：栏目 (cates.do) 及其子栏目排成一棵两层的树，点击打开该栏目
 */
public class ColumnTreeFragment extends ColumnListFragment {

    /** 宿主 Activity 得知栏目被选中和页面的显示/离开 */
    public interface Callback {
        void onColumnSelected(ColumnTreeFragment item);

        void onPageStart();

        void onPageEnd();
    }

    /**
     * Ids whose children were already requested from the network; kept for the fragment's
     * lifetime.
     */
    private final Set<String> fetched = new HashSet<>();

    public static ColumnTreeFragment newInstance(String channelId) {
        return withChannel(new ColumnTreeFragment(), channelId);
    }

    @Override
    void loadCached() {
        presenter.loadChildren(channelId);
    }

    @Override
    protected void lazyLoad() {
        presenter.loadChannel(channelId);
    }

    @Override
    void open(ColumnGroup.Resource resource) {
        super.open(resource);
        if (getActivity() instanceof Callback) ((Callback) getActivity()).onColumnSelected(this);
    }

    /** The channel's columns replace the tree and fetch their children; children go under their parent. */
    @Override
    public void showColumns(List<ColumnGroup.Resource> resources) {
        // Empty replies are ignored, since no parid can be read from them.
        if (resources == null || resources.isEmpty()) return;
        String parId = resources.get(0).getParid();
        if (channelId.equals(parId)) {
            super.showColumns(resources);
            adapter.depths.clear();
            for (ColumnGroup.Resource resource : resources) adapter.depths.add(0);
            // each column's children are fetched once, later shown again from the cache
            for (ColumnGroup.Resource resource : resources) {
                if (fetched.add(resource.getResourceId())) presenter.loadChannel(resource.getResourceId());
                else presenter.loadChildren(resource.getResourceId());
            }
            return;
        }
        int at = -1;
        // Walks backwards so removals don't shift indexes still to be visited; old children of
        // parId are dropped and at ends just after the parent row.
        for (int i = adapter.items.size() - 1; i >= 0; i--) {
            if (parId.equals(adapter.items.get(i).getParid())) {
                adapter.items.remove(i);
                adapter.depths.remove(i);
            } else if (parId.equals(adapter.items.get(i).getResourceId())) {
                at = i + 1;
            }
        }
        // A reply whose parent is not listed is discarded.
        if (at < 0) return;
        // the cache may hold a child twice when its column was fetched by concurrent requests
        List<String> ids = new ArrayList<>();
        for (ColumnGroup.Resource resource : resources) {
            if (ids.contains(resource.getResourceId())) continue;
            // Example: parent at 2 gives at 3; children A, B and a repeated A land at 3 and 4, and
            // the second A is skipped.
            adapter.items.add(at + ids.size(), resource);
            adapter.depths.add(at, 1);
            ids.add(resource.getResourceId());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onVisible() {
        if (getActivity() instanceof Callback) ((Callback) getActivity()).onPageStart();
    }

    @Override
    public void onInvisible() {
        if (getActivity() instanceof Callback) ((Callback) getActivity()).onPageEnd();
    }
}
