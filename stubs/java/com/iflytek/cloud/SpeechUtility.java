/*
 * Stand-in for iFlytek's SpeechUtility (the SDK's cloud login with an app id, which can't be had):
 * creating it always succeeds.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility();
        return utility;
    }
}
