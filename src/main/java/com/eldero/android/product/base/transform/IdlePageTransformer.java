/*
 * Sets each page's horizontal scale to 0.999 and changes nothing else; IDLE is one shared
 * instance, used as BasePageTransformer's default delegate.
 */
package com.eldero.android.product.base.transform;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class IdlePageTransformer implements ViewPager.PageTransformer {
	public static final ViewPager.PageTransformer IDLE = new IdlePageTransformer();

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void transformPage(View view, float position) {
		view.setScaleX(0.999f);
	}
}
