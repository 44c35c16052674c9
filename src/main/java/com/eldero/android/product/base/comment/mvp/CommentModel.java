/*
 * Performs the comment network calls with xUtils: a GET for one page of comments and a form POST
 * for a new comment. Each method fires its request asynchronously and turns the outcome into
 * CommentCallback calls. Cancellation and completion events are not forwarded.
 */
package com.eldero.android.product.base.comment.mvp;

import com.eldero.android.platform.base.App;
import com.eldero.android.product.R;
import com.eldero.android.product.api.ApiConfig;
import com.eldero.android.product.api.ApiUrlBuilder;

import java.util.Date;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 评论业务类
 */

public class CommentModel {

    //加载评论列表
    public void fetchComments(String titleId, String resourceId, String lastCommentId, final String ctype, int type, final CommentContract.CommentCallback callback){
        // The builder encodes paging. The presenter passes an empty lastCommentId with type 0 for
        // the first page, and the last loaded id with type 1 for the next page.
        String url = ApiUrlBuilder.getInstance().getCommentListUrl(titleId, resourceId,
                lastCommentId, ctype, type);
        RequestParams requestParams = new RequestParams(url);
        // xUtils deserializes the response straight into CommentData, and only its info list is
        // handed on.
        x.http().get(requestParams, new Callback.CommonCallback<CommentData>() {

            @Override
            public void onSuccess(CommentData commentData) {
                //评论数据获取成功
                callback.onLoaded(commentData.getInfolist());
            }

            // Every error becomes the same localized data_error text; the throwable is dropped.
            @Override
            public void onError(Throwable throwable, boolean b) {
                //评论信息失败
                callback.onFailed(App.getAppContext().getResources().getString(R.string.data_error));
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //提交评论
    public void submitComment(String titleId, final String resourceId, String content, String address, String userName, String userType, final CommentContract.CommentCallback callback){
        String url = ApiUrlBuilder.getInstance().getCommentAddUrl();
        RequestParams entity= new RequestParams(url);
        entity.addBodyParameter("siteid", "1");
        entity.addBodyParameter("clienttype", ApiConfig.clientType);
        entity.addBodyParameter("uuid", ApiConfig.deviceUuid);
        entity.addBodyParameter("version", "1.9");
        entity.addBodyParameter("titleid", titleId);
        entity.addBodyParameter("resourceid", resourceId);
        entity.addBodyParameter("context", content);
        entity.addBodyParameter("address", address);
        entity.addBodyParameter("lgname", userName);
        // The userType argument is sent as ctype; the presenter fills it with its own ctype.
        entity.addBodyParameter("ctype", userType);
        // One timestamp feeds both fields, so tokenuuid is the MD5 of the uniquecode string
        // followed by the device uuid. For example, time 1000 and uuid "abc" hash "1000abc".
        Date date = new Date();
        entity.addBodyParameter("uniquecode", date.getTime()+"");
        entity.addBodyParameter("tokenuuid", MD5.md5(date.getTime() + "" + ApiConfig.deviceUuid));
        x.http().post(entity, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success requires result to be exactly "true". A missing field defaults to ""
                    // and goes to the failure branch.
                    if ("true".equals(jsonObject.optString("result",""))) {
                        //评论成功  回传不同 状态信息
                        callback.onSubmitted(jsonObject.optString("autoaudit",""));
                    } else {
                        //评论失败
                        String errorMsg = jsonObject.optString("message","");
                        // An absent or empty message is reported as "", and the presenter passes
                        // it unchanged to showFailure.
                        if (errorMsg == null || "".equals(errorMsg)) {
                            callback.onFailed("");
                        } else {
                            callback.onFailed(errorMsg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network failures report an empty message, whereas fetchComments supplies a localized
            // text.
            @Override
            public void onError(Throwable arg0, boolean arg1) {
                //评论失败
                callback.onFailed("");
            }

            @Override
            public void onCancelled(CancelledException arg0) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
