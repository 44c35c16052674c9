/*
 * Adapts the list view's load-more callback to SC_SearchInfoActivity. Each onLoadMore call goes
 * straight to the activity's loadMore, which advances pageNumber and requests the next page of
 * results. The private constructor makes create the only way to build one.
 */
package com.eldero.android.product.base.search.activity;

import com.eldero.android.platform.widget.SingleLayoutListView;

final class LoadMoreListener implements SingleLayoutListView.OnLoadMoreListener {

    private final SC_SearchInfoActivity activity;

    private LoadMoreListener(SC_SearchInfoActivity activity) {
        this.activity = activity;
    }

    public static SingleLayoutListView.OnLoadMoreListener create(SC_SearchInfoActivity activity) {
        return new LoadMoreListener(activity);
    }

    @Override
    public void onLoadMore() {
        activity.loadMore();
    }

}
