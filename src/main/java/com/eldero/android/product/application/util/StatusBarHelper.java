package com.eldero.android.product.application.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Lays the screen under a translucent status bar (true), or gives the status bar its own space
 * again (false).
 */
public class StatusBarHelper {

    public static void setStatusBar(Activity activity, boolean translucent) {
        if (translucent) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
