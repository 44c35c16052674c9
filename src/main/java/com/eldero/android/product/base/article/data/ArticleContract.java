/*
 * Groups the interfaces of the article screen. The presenter takes requests from the view by item
 * or by id. The view receives comment counts, warnings, favorite state, item detail and the loaded
 * page. LoadCallback carries ArticleLoader's result back.
 */
package com.eldero.android.product.base.article.data;

import com.eldero.android.platform.base.BaseView;
import com.eldero.android.platform.base.Presenter;
import com.eldero.android.product.base.infolist.data.InfoResult;

/**
 * MVP的契约类
 */
public class ArticleContract {

    /**
     * Presenter-side calls made by the article fragments; ArticlePresenterImpl implements them.
     */
    public interface ArticlePresenter extends Presenter<ArticleView> {
        void requestInfoDetail(String infoId, String resId);
        void queryFavorite(String infoId);
        void requestCommentCount(String infoId, String resId, int type);
        void requestArticle(InfoResult.InfoItem infoItem);
        void loadArticle(InfoResult.InfoItem infoItem);
        void addFavorite(InfoResult.InfoItem infoItem);
        void removeFavorite(String infoId);
        void cancelFavorite(String infoId);
    }

    /**
     * Display side of the contract. The presenter pushes each result into one of these methods.
     */
    public interface ArticleView extends BaseView {
        void showCommentCount(String count);
        void showWarning(String mes);
        void onLoaded(ArticleContent content, String html);
        void showFavorite(boolean favorite);
        void onDetailLoaded(InfoResult.InfoItem infoItem);
    }

    public interface LoadCallback {
        /**
         * content holds the parsed fields and html is the complete page string that ArticleLoader
         * built from them.
         */
        void onSuccess(ArticleContent content, String html);
        /**
         * Gets a message for the user, either taken from the response or a fixed text.
         */
        void onError(String mes);
    }
}
