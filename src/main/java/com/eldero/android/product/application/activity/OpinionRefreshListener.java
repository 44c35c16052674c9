/*
 * Forwards the list view's pull-to-refresh callback to OpinionActivity.refreshOpinions, so the
 * activity does not implement the listener interface itself. Instances come only from the static
 * create factory, because the constructor is private.
 */
package com.eldero.android.product.application.activity;

import com.eldero.android.platform.widget.SingleLayoutListView;

final class OpinionRefreshListener implements SingleLayoutListView.OnRefreshListener {
    private final OpinionActivity activity;

    private OpinionRefreshListener(OpinionActivity activity) {
        this.activity = activity;
    }

    public static SingleLayoutListView.OnRefreshListener create(OpinionActivity instance) {
        return new OpinionRefreshListener(instance);
    }

    @Override
    public void onRefresh() {
        activity.refreshOpinions();
    }
}
