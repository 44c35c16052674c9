/*
 * Returns the default display's current width in pixels, read through the application context's
 * WindowManager, so the value changes with orientation.
 */
package com.eldero.android.platform.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.eldero.android.platform.base.App;

public class ScreenUtil {

    public static int getScreenWidth(){
        WindowManager wm = (WindowManager) App.getAppContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
