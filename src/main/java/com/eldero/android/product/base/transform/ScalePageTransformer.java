/*
 * Shrinks pages linearly from full size at position 0 to minScale at ±1 and beyond, moving the
 * pivot toward the side facing the centre page.
 */
package com.eldero.android.product.base.transform;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

public class ScalePageTransformer extends BasePageTransformer {
	private float minScale;

	public ScalePageTransformer() {
		super();
		this.minScale = 0.85f;
	}

	// Scales pages down to minScale as they move away from the centre position
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void applyTransformation(View view, float position) {
		float scaleFactor;
		final int pageWidth = view.getWidth();
		// Integer division, so height 101 gives pivot 50; the pivotX set next is replaced in every
		// branch below.
		view.setPivotY(view.getHeight() / 2);
		view.setPivotX(pageWidth / 2);
		if (position < -1.0f) {
			view.setScaleX(minScale);
			view.setScaleY(minScale);
			view.setPivotX(pageWidth);
		} else if (position <= 1.0f) {
			if (position < 0.0f) {
				// With minScale 0.85, position -0.5 gives scale 0.925 and pivotX 0.75 of the
				// width; at -1 the pivot reaches the right edge, matching the branch above.
				scaleFactor = (1.0f + position) * (1.0f - minScale) + minScale;
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);
				view.setPivotX(pageWidth * (0.5f * -position + 0.5f));
			} else {
				scaleFactor = (1.0f - position) * (1.0f - minScale) + minScale;
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);
				view.setPivotX(pageWidth * ((1.0f - position) * 0.5f));
			}
		} else {
			view.setPivotX(0);
			view.setScaleX(minScale);
			view.setScaleY(minScale);
		}
	}
}
