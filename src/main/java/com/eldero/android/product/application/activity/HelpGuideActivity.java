/*
 * Pages through the guide images and closes itself when the user drags past the last page. Scroll
 * callbacks record whether a drag produced any pixel offset. When scrolling settles on the last
 * page with no offset recorded, the drag moved nothing, and this is treated as a swipe beyond the
 * end, so the activity finishes. The record is reset at every idle state, so each drag is judged
 * on its own.
 */
package com.eldero.android.product.application.activity;

import android.support.v4.view.ViewPager;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.application.adapter.GuidePagerAdapter;

import org.xutils.view.annotation.ViewInject;

public class HelpGuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @ViewInject(R.id.guidePages)
    private ViewPager guidePager;
    private GuidePagerAdapter guideAdapter;
    /**
     * Offset seen since the last idle state. It stays 0 when a drag did not move the pages.
     */
    private int scrolledPixels = 0;

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (scrolledPixels == 0 && guidePager.getCurrentItem() == guideAdapter.getGuideImages().length - 1) {
                finish();
            }
            scrolledPixels = 0;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (scrolledPixels == 0) {
            // Inside this branch the max is just the new offset. Once it is nonzero, later
            // callbacks leave it alone until the idle state resets it.
            scrolledPixels = Math.max(scrolledPixels, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void initViews() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.product_guide_activity;
    }

    @Override
    protected void initData() {
        guideAdapter = new GuidePagerAdapter(this);
        guidePager.setAdapter(guideAdapter);
        guidePager.addOnPageChangeListener(this);
    }

    @Override
    protected void initListeners() {
    }

}
