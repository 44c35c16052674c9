/*
 * Relays toolbar navigation clicks to the host's package-private onNavigationClick, which calls
 * goBack. Instances come only from create().
 */
package com.eldero.android.product.base.splash;

import android.view.View;

final class ToolbarNavListener implements View.OnClickListener {

    private final BaseSplashActivity hostActivity;

    private ToolbarNavListener(BaseSplashActivity hostActivity) {
        this.hostActivity = hostActivity;
    }

    public static View.OnClickListener create(BaseSplashActivity hostActivity) {
        return new ToolbarNavListener(hostActivity);
    }

    @Override
    public void onClick(View v) {
        hostActivity.onNavigationClick(v);
    }
}
