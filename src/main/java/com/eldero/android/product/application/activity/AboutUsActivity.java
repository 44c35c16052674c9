/*
 * Shows a static about-us screen from its layout and sets its title. It sets up no views or
 * listeners of its own.
 */
package com.eldero.android.product.application.activity;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;

public class AboutUsActivity extends BaseActivity {
    @Override
    public void initViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.product_aboutus_activity;
    }

    @Override
    protected void initData() {
        titleView.setText(R.string.aboutus_title);
    }

    @Override
    protected void initListeners() {

    }

}
