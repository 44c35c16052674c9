/*
 * Forwards the list view's load-more callback to OpinionActivity.loadMoreOpinions, so the activity
 * does not implement the listener interface itself. Instances come only from the static create
 * factory, because the constructor is private.
 */
package com.eldero.android.product.application.activity;

import com.eldero.android.platform.widget.SingleLayoutListView;

final class OpinionLoadMoreListener implements SingleLayoutListView.OnLoadMoreListener {
    private final OpinionActivity activity;

    private OpinionLoadMoreListener(OpinionActivity activity) {
        this.activity = activity;
    }

    public static SingleLayoutListView.OnLoadMoreListener create(OpinionActivity instance) {
        return new OpinionLoadMoreListener(instance);
    }

    @Override
    public void onLoadMore() {
        activity.loadMoreOpinions();
    }
}
