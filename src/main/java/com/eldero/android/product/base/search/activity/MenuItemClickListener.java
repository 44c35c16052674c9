/*
 * Adapts toolbar menu clicks to SearchInfoActivity. Each click is passed to handleMenuItem, and
 * its return value tells the toolbar whether the click was consumed. The private constructor makes
 * create the only way to build one.
 */
package com.eldero.android.product.base.search.activity;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

final class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {

    private final SearchInfoActivity activity;

    private MenuItemClickListener(SearchInfoActivity activity) {
        this.activity = activity;
    }

    public static Toolbar.OnMenuItemClickListener create(SearchInfoActivity activity) {
        return new MenuItemClickListener(activity);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return activity.handleMenuItem(item);
    }
}
