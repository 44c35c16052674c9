/*
 * Stand-in for Tencent XG push (a push service, served by no registry). Registration keeps a device
 * token in the app's prefs and answers the callback; each result is also sent, as the real service
 * does, to the app's XGPushBaseReceiver as a broadcast. No push server is reached.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushManager {
    static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    public static void registerPush(Context context, XGIOperateCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString("token", token).putBoolean("registered", true).apply();
        feedback(context, "register", token);
        if (callback != null) {
            callback.onSuccess(token, 0);
        }
    }

    public static void unregisterPush(Context context) {
        context.getSharedPreferences("xg_push", Context.MODE_PRIVATE).edit().putBoolean("registered", false).apply();
        feedback(context, "unregister", null);
    }

    private static void feedback(Context context, String type, String token) {
        context.sendBroadcast(new Intent(ACTION_FEEDBACK).setPackage(context.getPackageName())
                .putExtra("type", type).putExtra("token", token));
    }
}
