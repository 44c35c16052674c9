/*
 * Reports whether a click arrives within 500 ms of the last accepted click. One static timestamp
 * is shared by every caller in the process.
 */
package com.eldero.android.platform.util;

/**
 * 用于防止按钮快速连续点击引起的操作频繁
 */

public class ClickThrottle {
    private static long lastClickTime;

    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime;
        // Rapid clicks leave lastClickTime unchanged, so the window counts from the last accepted
        // click. A zero or negative interval counts as not rapid.
        if (0 < timeInterval && timeInterval < 500) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}
