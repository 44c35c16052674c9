/*
 * Converts dp values to whole pixels and reads the screen width, both from the context's display
 * metrics; the extra methods only forward to these two.
 */
package com.eldero.android.platform.util;

import android.content.Context;

/**
 * dp to pixel conversion and the screen width, from the context's display metrics.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5, which is 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenW(Context context) {
        return getScreenWidth(context);
    }
}
