/*
 * Forwards toolbar navigation clicks to the package-private onNavigationClick of the BaseActivity
 * it holds; the private constructor leaves create as the only way to build one.
 */
package com.eldero.android.platform.base;

import android.view.View;

final class NavigationClickListener implements View.OnClickListener {
    private final BaseActivity activity;

    private NavigationClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(BaseActivity activity) {
        return new NavigationClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.onNavigationClick(v);
    }
}
