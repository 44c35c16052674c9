package com.eldero.android.product.base.infolist.adapter;

import android.widget.TextView;

/**
 * When run, hands the TextView captured at creation to the refresher's refresh. The view is
 * fixed here, not looked up again later.
 */
final class TextUpdateRunnable implements Runnable {
    private final TitleRefresher host;
    private final TextView titleView;

    private TextUpdateRunnable(TitleRefresher refresher, TextView title) {
        this.host = refresher;
        this.titleView = title;
    }

    public static Runnable create(TitleRefresher refresher, TextView title) {
        return new TextUpdateRunnable(refresher, title);
    }

    @Override
    public void run() {
        this.host.refresh(this.titleView);
    }
}
