/*
 * Stand-in for XTabLayout (com.androidkun:XTabLayout), which no registry serves: the support design
 * TabLayout does the work (setTabMode, setupWithViewPager).
 */
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class XTabLayout extends TabLayout {

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
