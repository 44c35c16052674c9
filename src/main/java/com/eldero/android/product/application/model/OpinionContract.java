package com.eldero.android.product.application.model;

import com.eldero.android.platform.base.BaseView;

import java.util.List;

/**
 * Feedback screen contract: the form's submit and the paged list of earlier feedback.
 */
public class OpinionContract {

    public interface Presenter extends com.eldero.android.platform.base.Presenter<View> {
        void submitOpinion(String content, String contact);

        void requestOpinions();

        void requestMoreOpinions(String lastTime);
    }

    public interface View extends BaseView {
        void onSubmitSuccess(String message);

        void onSubmitFailed(String message);

        void onRefreshSuccess(List<OpinionItem> opinionItems);

        void onRefreshComplete();

        void onLoadMoreSuccess(List<OpinionItem> opinionItems);

        void onLoadMoreFailed();
    }

    /**
     * The model's reply: the server's message after a submit, or the parsed list.
     */
    public interface RequestCallback<T> {
        void requestSuccessed(T result);

        void requestFailed(String message);
    }
}
