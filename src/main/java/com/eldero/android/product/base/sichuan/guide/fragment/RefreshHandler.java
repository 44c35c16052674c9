/*
 * Refresh listener for a SingleLayoutListView that forwards each refresh event to reloadAll on the
 * given SichuanHomeFragment. Because the constructor is private, instances come only from the of
 * factory.
 */
package com.eldero.android.product.base.sichuan.guide.fragment;

import com.eldero.android.platform.widget.SingleLayoutListView;

final class RefreshHandler implements SingleLayoutListView.OnRefreshListener {
    private final SichuanHomeFragment host;

    private RefreshHandler(SichuanHomeFragment host) {
        this.host = host;
    }

    public static SingleLayoutListView.OnRefreshListener of(SichuanHomeFragment host) {
        return new RefreshHandler(host);
    }

    @Override
    public void onRefresh() {
        host.reloadAll();
    }
}
