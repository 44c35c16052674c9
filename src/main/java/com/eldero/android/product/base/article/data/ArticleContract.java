package com.eldero.android.product.base.article.data;

import com.eldero.android.platform.base.BaseView;
import com.eldero.android.platform.base.Presenter;
import com.eldero.android.product.base.infolist.data.InfoResult;

/**
 * MVP的契约类
 */
public class ArticleContract {

    /**
     * View-side calls, fed with what ArticleLoader delivers.
     */
    public interface ArticleView extends Presenter<ArticlePresenter> {
        void showInfo(InfoResult.InfoItem infoItem);
        void showVideo(String videourl,String videoImg,int playFlag);
        void showMessage(String mes);
        void showWarning(String mes);
        void showFailure(String mes);
        void showCollect(InfoResult.InfoItem infoItem);
        void showShare(InfoResult.InfoItem infoItem);
    }

    public interface ArticlePresenter extends BaseView {
        void showError(String mes);
        void showTip(String mes);
        void onLoaded(ArticleContent content, String html);
        void setLoading(boolean loading);
        void onDetailLoaded(InfoResult.InfoItem infoItem);
    }

    /**
     * For each ArticleLoader request at most one of these runs, and a cancelled request calls
     * neither. onSuccess gets the parsed content together with the full page HTML built from it.
     */
    public interface LoadCallback {
        void onSuccess(ArticleContent content, String html);
        void onError(String mes);
    }
}
