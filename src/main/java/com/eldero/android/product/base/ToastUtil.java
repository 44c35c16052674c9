/*
 * Keeps one shared Toast. The first call creates it with LENGTH_SHORT, and later calls swap its
 * text and show it again, so rapid calls update a single toast instead of queuing several.
 */
package com.eldero.android.product.base;

import android.content.Context;
import android.widget.Toast;

/**
 * 避免Toast意外多次弹出
 */
public class ToastUtil{

    private static Toast toast = null;
    public static void showToastRes(Context context, int resId, int duration) {
        String text = context.getResources().getString(resId);
        showToast(context, text, duration);
    }

    public static void showToast(Context context, String text, int duration) {
        if(toast != null){
            toast.setText(text);
        }else {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }
        toast.show();
    }


}
