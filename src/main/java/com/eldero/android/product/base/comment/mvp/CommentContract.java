/*
 * Defines the contract for the comment feature. The screen calls CommentPresenter, the presenter
 * calls the model, and the model reports network results through CommentCallback. The presenter
 * then turns each result into one CommentView method. First-page results, appended pages, submit
 * outcomes and failures each reach the view through their own methods.
 */
package com.eldero.android.product.base.comment.mvp;

import com.eldero.android.platform.base.BaseView;
import com.eldero.android.platform.base.Presenter;

import java.util.List;

/**
 * 评论契约接口
 */
public class CommentContract {

    public interface CommentView extends BaseView{
        //点赞成功
        void showPraised(int position);
        //加载/刷新评论
        void showComments(List<CommentData.CommentItem> commentInfoList);
        //加载更多评论
        void showMoreComments(List<CommentData.CommentItem> commentInfoList);
        //加载错误或网络错误提示
        void showMessage(String msg);
        //加载更多失败提示
        void showErrorMessage(String msg);
        //发表的评论提交结果，只用于正常服务没有异常比如文章过期的情况，如果评论失败比如网络有问题则调用showFailure
        void showSubmitResult(String msg, boolean isSuccess);
        //失败
        void showFailure(String msg);
    }

    public interface CommentPresenter extends Presenter<CommentView>{
        //点赞评论
        void praiseComment(String commentId, String siteId, int type, final int position);
        //加载评论
        void loadComments(String titleId, String resourceId, String ctype);
        //加载更多评论
        void loadMoreComments(String titleId, String resourceId, String lastCommentId, String ctype);
        //提交评论
        void submitComment(String titleId, String resourceId, String content, String address, String ctype);
    }

    /**
     * The presenter implements this as anonymous classes, one per request. Load requests leave
     * onSubmitted empty, and the submit request leaves onLoaded empty.
     */
    public interface CommentCallback {
        //评论获取成功
        void onLoaded(List<CommentData.CommentItem> commentInfoList);
        //评论提交成功，此处返回参数"true"或者"false"为了通用化，实际使用返回true为评论成功状态为显示，false为审核中
        void onSubmitted(String autoaudit);
        //失败
        void onFailed(String msg);
    }
}
