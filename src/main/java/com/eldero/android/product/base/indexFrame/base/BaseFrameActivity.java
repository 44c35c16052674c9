/*
 * Sets up the home frame. onCreate calls initView, which sets the slidingmenu_frame_center layout
 * and puts a new HomeFragment into the main_fram container. The fragment is kept in the fragment
 * field for subclasses.
 */
package com.eldero.android.product.base.indexFrame.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.home.HomeFragment;

public class BaseFrameActivity extends BaseActivity {
    /**
     * Stays null until initView runs; HomeSlideActivity checks for null before casting it.
     */
    protected Fragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(savedInstanceState);
    }

    @Override
    public void initViews() {
    }

    @Override
    protected int getLayoutId() {
        // The layout is set directly by setContentView in initView, not through this id.
        return 0;
    }

    public void initView(Bundle savedInstanceState) {
        this.setContentView(R.layout.slidingmenu_frame_center);
        fragment = new HomeFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fram,
                fragment).commit();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
    }
}
