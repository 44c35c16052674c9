/*
 * Supplies the guide pages: one inflated image page per entry of the five-drawable array, with
 * position n showing guideImages[n]. getGuideImages exposes the same array so the activity can
 * tell which page is last. Each page's view is the object instantiateItem returns. That is why
 * isViewFromObject compares by identity and destroyItem casts the object back to a View to remove
 * it.
 */
package com.eldero.android.product.application.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.android.product.R;

/**
 * 引导页面的适配器
 *
 */
public class GuidePagerAdapter extends PagerAdapter {

    // 引导页面的图片id
    private int[] guideImages = new int[]{
            R.drawable.help_guide_0,
            R.drawable.help_guide_1,
            R.drawable.help_guide_2,
            R.drawable.help_guide_3,
            R.drawable.help_guide_4
    };

    private Context context;

    public GuidePagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the internal array itself, not a copy.
     */
    public int[] getGuideImages() {
        return guideImages;
    }

    @Override
    public int getCount() {
        return guideImages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching and then added explicitly, because the pager expects the
        // adapter to add the page view it returns.
        View root = LayoutInflater.from(context).inflate(R.layout.product_guide_item, container, false);
        ImageView imageView = root.findViewById(R.id.guilde_bg_iv);
        imageView.setImageResource(guideImages[position]);
        container.addView(root);
        return root;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
