/*
 * Sends one praise request through xUtils and turns the reply into PraiseCallback calls.
 * onPraiseInfo is not called here, and a cancelled request reports nothing.
 */
package com.eldero.android.product.base.praise;

import com.eldero.android.platform.base.App;
import com.eldero.android.product.R;
import com.eldero.android.product.api.ApiUrlBuilder;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 点赞（goodadd.do）：回复 {result, message}
 */
public class PraiseModel {

    public void requestPraise(String id, String siteId, int type, final PraiseCallback callback) {
        String url = ApiUrlBuilder.getInstance().getGoodAddUrl(id, siteId, type);
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // result is read as text, so both "true" and a JSON true succeed. Any other
                    // value, or a missing key, fails with the server's message, or "" when it has
                    // none.
                    if ("true".equals(jsonObject.optString("result", ""))) {
                        callback.onPraised();
                    } else {
                        callback.onFailed(jsonObject.optString("message", ""));
                    }
                } catch (Exception e) {
                    // A reply that is not valid JSON ends here with the data_error text.
                    callback.onFailed(App.getAppContext().getString(R.string.data_error));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onFailed(App.getAppContext().getString(R.string.server_error));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
