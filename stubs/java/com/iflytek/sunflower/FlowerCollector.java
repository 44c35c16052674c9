/*
 * Stand-in for iFlytek's FlowerCollector usage statistics (a cloud analytics service that can't be
 * had): the event is only logged.
 */
package com.iflytek.sunflower;

import android.content.Context;
import android.util.Log;

public class FlowerCollector {
    public static void onEvent(Context context, String eventId) {
        Log.i("FlowerCollector", "event " + eventId);
    }
}
