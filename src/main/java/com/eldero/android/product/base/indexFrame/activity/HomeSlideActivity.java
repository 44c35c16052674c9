/*
 * Hosts the home screen and the column menu. It receives the menu fragment through bindMenu and
 * decides what back does from whether that menu is showing.
 */
package com.eldero.android.product.base.indexFrame.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.eldero.android.product.R;
import com.eldero.android.product.application.home.HomeFragment;
import com.eldero.android.product.base.column.fragment.ColumnMenuFragment;
import com.eldero.android.product.base.indexFrame.base.BaseFrameActivity;

/**
 * While the column menu is showing, back calls closeMenu. Otherwise two presses within 2000 ms
 * close the activity.
 */
public class HomeSlideActivity extends BaseFrameActivity implements
        ColumnMenuFragment.MenuHost {

    /**
     * Starts at 0, so the first press always differs by more than 2000 ms and shows the exit toast
     * instead of closing.
     */
    private long lastBackPressTime = 0;
    private ColumnMenuFragment menuFragment;

    @Override
    public void onBackPressed() {
        // Until bindMenu has been called, menuFragment is null, so back always takes the exit
        // path.
        boolean isOpen = menuFragment != null && menuFragment.isMenuShowing();

        if (!isOpen) {
            // a second press within two seconds closes the activity
            long currentTimeMillis = System.currentTimeMillis();
            // Example: a press at time t shows the toast and stores t. A press at t+1500 finishes,
            // while one at t+2500 shows the toast again and stores t+2500.
            if (currentTimeMillis - lastBackPressTime > 2000) {
                Toast.makeText(this, R.string.apply_exit, Toast.LENGTH_SHORT).show();
                lastBackPressTime = currentTimeMillis;
            } else {
                finish();
            }
        } else {
            closeMenu();
        }
    }

    @Override
    public void bindMenu(ColumnMenuFragment menu) {
        menuFragment = menu;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void openMenu() {
        // The cast relies on BaseFrameActivity.initView placing a HomeFragment in fragment.
        if (fragment != null) {
            ((HomeFragment) fragment).showBottomBar();
        }
    }

    @Override
    public void closeMenu() {
        if (fragment != null) {
            ((HomeFragment) fragment).hideBottomBar();
        }
    }
}
