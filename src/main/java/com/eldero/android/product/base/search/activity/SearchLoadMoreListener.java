/*
 * Lets the search activity receive a SingleLayoutListView load-more request: the factory wraps the
 * activity, and each onLoadMore calls its loadMore.
 */
package com.eldero.android.product.base.search.activity;

import com.eldero.android.platform.widget.SingleLayoutListView;

final class SearchLoadMoreListener implements SingleLayoutListView.OnLoadMoreListener {

    private final SearchInfoActivity activity;

    /**
     * The private constructor makes create the only way to build one.
     */
    private SearchLoadMoreListener(SearchInfoActivity activity) {
        this.activity = activity;
    }

    public static SingleLayoutListView.OnLoadMoreListener create(SearchInfoActivity activity) {
        return new SearchLoadMoreListener(activity);
    }

    @Override
    public void onLoadMore() {
        activity.loadMore();
    }

}
