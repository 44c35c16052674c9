/*
 * Submits feedback and loads the user's feedback list page by page, through xUtils HTTP posts, and
 * reports each outcome to the view through a RequestCallback. Every request sends the same site,
 * client, device and version fields, plus the current login name (empty when nobody is logged in)
 * and a token built from the current time. Refresh and load-more share requestList and differ only
 * in the sendtime and type they pass.
 */
package com.eldero.android.product.application.mvp;

import com.eldero.android.platform.base.App;
import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.product.R;
import com.eldero.android.product.application.model.OpinionContract;
import com.eldero.android.product.application.model.OpinionItem;
import com.eldero.android.product.base.user.mvp.UserInfo;
import com.eldero.android.product.base.user.mvp.UserModel;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OpinionModel extends BasePresenter<OpinionContract.View> implements OpinionContract.Presenter {

    @Override
    public void submitOpinion(String content, String contact) {
        // A server-side rejection and a network error both reach onSubmitFailed, the first with
        // the server's message and the second with a generic server-error string.
        requestUploadfeed(content, contact, new OpinionContract.RequestCallback<String>() {
            @Override
            public void requestSuccessed(String message) {
                view.onSubmitSuccess(message);
            }

            @Override
            public void requestFailed(String message) {
                view.onSubmitFailed(message);
            }
        });
    }

    @Override
    public void requestOpinions() {
        // type 1 is the first page, type 2 the page after the item created at sendtime.
        requestList("", 1, new OpinionContract.RequestCallback<ArrayList<OpinionItem>>() {
            @Override
            public void requestSuccessed(ArrayList<OpinionItem> list) {
                view.onRefreshSuccess(list);
            }

            @Override
            public void requestFailed(String message) {
                // On failure the message is dropped; the view only ends its refresh state.
                view.onRefreshComplete();
            }
        });
    }

    @Override
    public void requestMoreOpinions(String lastTime) {
        // lastTime goes out as sendtime with type 2, asking for the page after that item.
        requestList(lastTime, 2, new OpinionContract.RequestCallback<ArrayList<OpinionItem>>() {
            @Override
            public void requestSuccessed(ArrayList<OpinionItem> list) {
                view.onLoadMoreSuccess(list);
            }

            @Override
            public void requestFailed(String message) {
                view.onLoadMoreFailed();
            }
        });
    }

    /**
     * Posts one feedback message. The callback's success and failure both carry a display message
     * taken from the server response or from resources.
     */
    void requestUploadfeed(String content, String contact, final OpinionContract.RequestCallback<String> callback) {

        String loginname = "";
        UserModel userModel = new UserModel();
        UserInfo userInfoEntity = userModel.getLoginUser();
        // A missing login user leaves loginname empty, so feedback is still sent without a name.
        if (userInfoEntity != null) {
            loginname = userInfoEntity.getName();
        }
        String requestUrl = BaseRequestUrl.getInstance().responseOpinion();
        RequestParams params = new RequestParams(requestUrl);
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("clienttype", BaseConfig.CLIENTTYPE);
        params.addBodyParameter("uuid", BaseConfig.UUID);
        params.addBodyParameter("version", "1.0.0");
        params.addBodyParameter("loginname", loginname);
        params.addBodyParameter("content", content);
        params.addBodyParameter("contact", contact);
        Date date = new Date();
        // uniquecode and tokenuuid come from the same Date, so the timestamp inside the token
        // matches uniquecode. For example, a time of 1000 ms sends uniquecode "1000" and the MD5
        // of "1000", the fixed string and the device UUID joined in that order.
        params.addBodyParameter("uniquecode", date.getTime() + "");
        params.addBodyParameter("tokenuuid", MD5.md5(date.getTime() + "YOUR_TOKEN_SALT" + BaseConfig.UUID));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String successJson) {
                try {
                    JSONObject jsonObject = new JSONObject(successJson);
                    String message = jsonObject.optString("message", "");
                    // message is optional and defaults to empty, but result must be present. Only
                    // the exact text "true" counts as success, so "false" or any other value
                    // reports failure with the server's message.
                    String result = jsonObject.getString("result");
                    if ("true".equals(result)) {
                        callback.requestSuccessed(message);
                    } else {
                        callback.requestFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network and HTTP errors report a generic resource string instead of any server
                // message.
                callback.requestFailed(App.getAppContext().getString(R.string.server_error));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    /**
     * The paging values go both into the URL built by BaseRequestUrl and into the body, with page
     * carrying BaseConfig.LIST_COUNT.
     */
    void requestList(String sendtime, int type, final OpinionContract.RequestCallback<ArrayList<OpinionItem>> callback) {
        String loginname = "";
        UserModel userModel = new UserModel();
        UserInfo userInfoEntity = userModel.getLoginUser();
        if (userInfoEntity != null) {
            loginname = userInfoEntity.getName();
        }
        String requestUrl = BaseRequestUrl.getInstance().responseOpinionlist(sendtime, type, loginname);
        RequestParams params = new RequestParams(requestUrl);
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("clienttype", BaseConfig.CLIENTTYPE);
        params.addBodyParameter("uuid", BaseConfig.UUID);
        params.addBodyParameter("version", "1.0.0");
        params.addBodyParameter("loginname", loginname);
        params.addBodyParameter("sendtime", sendtime);
        params.addBodyParameter("type", type + "");
        params.addBodyParameter("page", BaseConfig.LIST_COUNT + "");
        Date date = new Date();
        params.addBodyParameter("uniquecode", date.getTime() + "");
        params.addBodyParameter("tokenuuid", MD5.md5(date.getTime() + "YOUR_TOKEN_SALT" + BaseConfig.UUID));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String successJson) {
                // Any successful HTTP response goes to requestSuccessed, even when parsing stops
                // early; the list then holds only the items read before the error, possibly none.
                ArrayList<OpinionItem> list = parseList(successJson);
                callback.requestSuccessed(list);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.requestFailed(App.getAppContext().getString(R.string.server_error));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Reads infolist into OpinionItem objects in server order, and all six fields must be present.
     * A JSONException from a missing infolist or field ends the loop, leaving the items already
     * added.
     */
    private ArrayList<OpinionItem> parseList(String jsonBack) {
        ArrayList<OpinionItem> list = new ArrayList<OpinionItem>();
        try {
            JSONObject jsonObject = new JSONObject(jsonBack);
            JSONArray jsonArray = jsonObject.getJSONArray("infolist");
            for (int i = 0; i < jsonArray.length(); i++) {
                OpinionItem opinionEntity = new OpinionItem();
                JSONObject itemObject = jsonArray.optJSONObject(i);
                opinionEntity.setIid(itemObject.getString("iid"));
                opinionEntity.setSiteid(itemObject.getString("siteid"));
                opinionEntity.setContent(itemObject.getString("content"));
                opinionEntity.setContact(itemObject.getString("contact"));
                opinionEntity.setCreatetime(itemObject.getString("createtime"));
                opinionEntity.setLoginname(itemObject.getString("loginname"));
                list.add(opinionEntity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }


}
