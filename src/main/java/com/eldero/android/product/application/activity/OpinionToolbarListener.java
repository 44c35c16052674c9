/*
 * Passes each toolbar menu click to OpinionActivity.handleMenuItem and returns its boolean, which
 * tells the toolbar whether the click was consumed. Build instances through create, because the
 * constructor is private.
 */
package com.eldero.android.product.application.activity;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

final class OpinionToolbarListener implements Toolbar.OnMenuItemClickListener {
    private final OpinionActivity activity;

    private OpinionToolbarListener(OpinionActivity activity) {
        this.activity = activity;
    }

    public static Toolbar.OnMenuItemClickListener create(OpinionActivity instance) {
        return new OpinionToolbarListener(instance);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return activity.handleMenuItem(menuItem);
    }
}
