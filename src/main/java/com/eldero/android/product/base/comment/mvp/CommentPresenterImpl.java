/*
 * Drives the comment screen. It turns screen requests into calls on CommentModel, PraiseModel and
 * UserModel, and maps each model callback onto one CommentView method. First-page loads, appended
 * pages and submit results use separate view methods so the screen can tell them apart. Between
 * calls it holds only the three model instances.
 */
package com.eldero.android.product.base.comment.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.product.base.praise.PraiseCallback;
import com.eldero.android.product.base.praise.PraiseInfo;
import com.eldero.android.product.base.praise.PraiseModel;
import com.eldero.android.product.base.user.mvp.UserInfo;
import com.eldero.android.product.base.user.mvp.UserModel;

import java.util.List;

/**
 * 评论presenter类
 */

public class CommentPresenterImpl extends BasePresenter<CommentContract.CommentView> implements CommentContract.CommentPresenter{

    private CommentModel commentModel = new CommentModel();
    private UserModel userModel = new UserModel();

    //点赞评论
    private PraiseModel praiseModel = new PraiseModel();
    @Override
    public void praiseComment(String commentId, String siteId, int type, final int position) {
        // The captured position lets the view update the row that was praised. Praise details
        // delivered through onPraiseInfo are ignored.
        praiseModel.requestPraise(commentId, siteId, type, new PraiseCallback() {
            @Override
            public void onPraised() {
                //点赞成功
                view.showPraised(position);
            }

            @Override
            public void onPraiseInfo(PraiseInfo praiseInfo) {

            }

            @Override
            public void onFailed(String msg) {
                //点赞失败
                view.showFailure(msg);
            }
        });
    }

    //加载评论
    @Override
    public void loadComments(final String titleId, final String resourceId, String ctype) {
        // An empty lastCommentId with type 0 requests the first page.
        commentModel.fetchComments(titleId, resourceId, "", ctype, 0, new CommentContract.CommentCallback() {
            @Override
            public void onLoaded(List<CommentData.CommentItem> commentInfoList) {
                // A null or empty list goes to showMessage with an empty string, the same method
                // used for request errors, rather than to showComments.
                if(commentInfoList != null && commentInfoList.size() > 0){
                    view.showComments(commentInfoList);
                }else {
                    view.showMessage("");
                }
            }

            @Override
            public void onSubmitted(String autoaudit) {

            }

            @Override
            public void onFailed(String msg) {
                //请求错误时显示错误提示
                view.showMessage(msg);
            }
        });
    }

    //加载更多评论
    @Override
    public void loadMoreComments(String titleId, String resourceId, String lastCommentId, String ctype) {
        // Type 1 with the last loaded id requests the following page.
        commentModel.fetchComments(titleId, resourceId, lastCommentId, ctype, 1, new CommentContract.CommentCallback() {
            @Override
            public void onLoaded(List<CommentData.CommentItem> commentInfoList) {
                //加载更多

                view.showMoreComments(commentInfoList);
            }

            @Override
            public void onSubmitted(String autoaudit) {

            }


            @Override
            public void onFailed(String msg) {
                //加载错误
                view.showErrorMessage(msg);
            }
        });
    }

    //发表评论
    @Override
    public void submitComment(String titleId, String resourceId, String content, String address, String ctype) {
        // Without a logged-in user, the comment is submitted with an empty user name.
        UserInfo user = userModel.getLoginUser();
        String userName = "";
        if(user != null){
            userName = user.getName();
        }
        commentModel.submitComment(titleId, resourceId, content, address, userName, ctype, new CommentContract.CommentCallback() {
            @Override
            public void onLoaded(List<CommentData.CommentItem> commentInfoList) {

            }

            @Override
            public void onSubmitted(String autoaudit) {
                // "true" means the comment is published and "false" means it awaits review. Any
                // other value, including "", makes no view call.
                if ("true".equals(autoaudit)) {
                    //发表评论完成
                    view.showSubmitResult("", true);
                } else if ("false".equals(autoaudit)) {
                    //评论待审核
                    view.showSubmitResult("评论成功，待审核", false);
                }
            }

            @Override
            public void onFailed(String msg) {
                //评论失败
                view.showFailure(msg);
            }
        });

    }
}
