/*
 * Stand-in for Tencent XG push (served by no registry): the receiver base. It hands the broadcasts of
 * XGPushManager (action FEEDBACK: register/unregister) and pushed messages (action PUSH_MESSAGE:
 * extras "type" text/show/click, "custom_content", "action_type") to the
 * callbacks.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands each broadcast to one abstract callback chosen by its "type" extra, always with error code
 * 0 and new result objects; an absent or other type calls nothing.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = String.valueOf(intent.getStringExtra("type"));
        switch (type) {
            case "register":
                onRegisterResult(context, 0, new XGPushRegisterResult());
                break;
            case "unregister":
                onUnregisterResult(context, 0);
                break;
            case "text":
                onTextMessage(context, new XGPushTextMessage());
                break;
            case "show":
                onNotifactionShowedResult(context, new XGPushShowedResult());
                break;
            case "click":
                onNotifactionClickedResult(context, new XGPushClickedResult(intent));
                break;
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
