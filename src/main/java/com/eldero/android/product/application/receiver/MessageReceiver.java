/*
 * Handles callbacks from the push SDK's base receiver. The display, text-message and click
 * callbacks first read the preference issetting_pushopen, which defaults to true. Only when it is
 * on do they store the callback's context in lastContext. A notification click with action type 0
 * parses its custom content as JSON, loads the item named by its id through InfoRepository, and
 * hands the loaded item to InfoClickRouter with the source "push". Unregistering reports success
 * or failure by broadcasting the UPDATE_PUSHBTN action.
 */
package com.eldero.android.product.application.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.product.base.InfoClickRouter;
import com.eldero.android.product.base.infolist.data.InfoListContract;
import com.eldero.android.product.base.infolist.data.InfoRepository;
import com.eldero.android.product.base.infolist.data.InfoResult;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MessageReceiver extends XGPushBaseReceiver {
    /**
     * Context of the latest callback that ran with pushes enabled. The detail callback routes with
     * this field, not with its own parameter, so a later callback can replace it before the fetch
     * returns.
     */
    Context lastContext;
    /**
     * Read again from preferences at the start of each display, message and click callback rather
     * than cached between them.
     */
    private Boolean pushEnabled;
    /** 注册的结果 */
    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult message) {

    }

    /** 反注册的结果 */
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        Intent pushintent = new Intent("com.eldero.activity.UPDATE_PUSHBTN");
        // An errorCode of 0 is sent as isSuccess true; any other code is sent as false.
        if (errorCode == 0) {

            pushintent.putExtra("isSuccess", true);
        } else {
            pushintent.putExtra("isSuccess", false);
        }
        context.sendBroadcast(pushintent);

    }

    /** 设置标签的结果反馈 */
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {

    }

    /** 删除标签的结果反馈 */
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {

    }


    /**接收信鸽透传消息 （透传消息）*/
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // Text messages only record the context; their content is not read here.
        pushEnabled = (Boolean) PrefsUtil.get("issetting_pushopen",true);
        if(pushEnabled){
            lastContext = context;
        }
    }

    /** 通知点击的回调 */
    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult message) {
        pushEnabled = (Boolean) PrefsUtil.get("issetting_pushopen",true);
        if(pushEnabled){
            lastContext = context;
            long actionType = message.getActionType();
            // Only action type 0 is handled; other click actions end here with no effect.
            if (actionType == 0) {
                String customContent = message.getCustomContent();
                try {
                    JSONObject jsonObject = new JSONObject(customContent);
                    // A missing or JSON-null id skips the fetch. Content that is not valid JSON
                    // lands in the catch below, and nothing opens.
                    if (!jsonObject.isNull("id")) {
                        String articleId = jsonObject.getString("id");
                        new InfoRepository().fetchDetail(articleId, "", new InfoListContract.InfoListCallback() {
                            @Override
                            public void onListLoaded(List<InfoResult.InfoItem> list) {

                            }

                            @Override
                            public void onDetailLoaded(InfoResult.InfoItem item) {
                                // Passing "push" makes the router add FLAG_ACTIVITY_NEW_TASK in
                                // the web-link and topic cases. Android requires that flag when an
                                // activity is started from a context that is not an activity.
                                InfoClickRouter.route(lastContext, item, "push");
                            }

                            @Override
                            public void onNewCount(String countStr) {

                            }

                            @Override
                            public void onError(String errMsg) {

                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }

    }

    /**信鸽通知弹出*/
    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult message) {
        pushEnabled = (Boolean) PrefsUtil.get("issetting_pushopen",true);
        if(pushEnabled){
            lastContext = context;
        }
    }



}
