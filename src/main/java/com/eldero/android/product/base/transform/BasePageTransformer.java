/*
 * Lets subclasses add a page transform on top of a delegate: transformPage runs the delegate first
 * and then applyTransformation, so subclass values overwrite any property both set. The delegate
 * starts as IdlePageTransformer.IDLE, and a null delegate is skipped.
 */
package com.eldero.android.product.base.transform;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {
	protected ViewPager.PageTransformer delegate;

	public BasePageTransformer() {
		super();
		this.delegate = IdlePageTransformer.IDLE;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void transformPage(View page, float position) {
		if (this.delegate != null)
			this.delegate.transformPage(page, position);

		applyTransformation(page, position);
	}

	protected abstract void applyTransformation(View page, float position);
}
