package com.eldero.android.product.base.infolist.adapter;

import android.widget.TextView;

/**
 * When run, hands the TextView captured at creation to the refresher's updateTitle. The view is
 * fixed here, not looked up again later.
 */
final class TextUpdateRunnable implements Runnable {
    private final InfoListAdapter.TitleRefresher host;
    private final TextView titleView;

    private TextUpdateRunnable(InfoListAdapter.TitleRefresher refresher, TextView title) {
        this.host = refresher;
        this.titleView = title;
    }

    public static Runnable create(InfoListAdapter.TitleRefresher refresher, TextView title) {
        return new TextUpdateRunnable(refresher, title);
    }

    @Override
    public void run() {
        this.host.updateTitle(this.titleView);
    }
}
