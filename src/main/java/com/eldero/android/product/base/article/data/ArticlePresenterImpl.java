/*
 * Presenter behind the article screen: each request forwards to a helper and relays results to the
 * bound view. Article text comes from ArticleLoader through one shared LoadCallback, detail from
 * InfoRepository, the comment count from a direct GET, and favorites from FavoriteModel. Every
 * callback calls the inherited view field with no null check, so a view has to be set when replies
 * arrive.
 */
package com.eldero.android.product.base.article.data;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.product.api.ApiUrlBuilder;
import com.eldero.android.product.base.favorite.mvp.FavoriteModel;
import com.eldero.android.product.base.infolist.data.InfoListContract;
import com.eldero.android.product.base.infolist.data.InfoRepository;
import com.eldero.android.product.base.infolist.data.InfoResult;

import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 文章详情presenter：文章内容、详情、评论数与收藏
 */
public class ArticlePresenterImpl extends BasePresenter<ArticleContract.ArticleView> implements ArticleContract.ArticlePresenter {

    private FavoriteModel favoriteModel = new FavoriteModel();
    private ArticleLoader articleLoader = new ArticleLoader();

    /**
     * Shared by requestArticle and loadArticle, so both load paths report to the same view
     * methods.
     */
    private final ArticleContract.LoadCallback loadCallback = new ArticleContract.LoadCallback() {
        @Override
        public void onSuccess(ArticleContent content, String html) {
            view.onLoaded(content, html);
        }

        @Override
        public void onError(String mes) {
            view.showWarning(mes);
        }
    };

    @Override
    public void requestInfoDetail(String infoId, String resId) {
        // Only onDetailLoaded and onError reach the view; the list and new-count callbacks are
        // ignored.
        new InfoRepository().fetchDetail(infoId, resId, new InfoListContract.InfoListCallback() {
            @Override
            public void onListLoaded(List<InfoResult.InfoItem> items) {
            }

            @Override
            public void onDetailLoaded(InfoResult.InfoItem item) {
                view.onDetailLoaded(item);
            }

            @Override
            public void onNewCount(String count) {
            }

            @Override
            public void onError(String msg) {
                view.showWarning(msg);
            }
        });
    }

    @Override
    public void queryFavorite(String infoId) {
        view.showFavorite(favoriteModel.isFavorite(infoId));
    }

    /**
     * 评论数：infocount.do 返回 {commentnum, readnum}
     */
    @Override
    public void requestCommentCount(String infoId, String resId, int type) {
        String url = ApiUrlBuilder.getInstance().getInfoCountUrl(infoId, resId, type);
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Stays empty on a parse failure or a missing commentnum, and then the view is
                // left unchanged; a reply {"commentnum":"12","readnum":"300"} shows 12.
                String count = "";
                try {
                    count = new JSONObject(result).optString("commentnum", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!"".equals(count)) {
                    view.showCommentCount(count);
                }
            }

            // Errors, cancellation and completion are ignored, so a failed count request shows
            // nothing.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void requestArticle(InfoResult.InfoItem infoItem) {
        // requestArticle and loadArticle differ only in the loader call: loadArticle versus
        // loadArticleJson.
        articleLoader.loadArticle(infoItem, loadCallback);
    }

    @Override
    public void loadArticle(InfoResult.InfoItem infoItem) {
        articleLoader.loadArticleJson(infoItem, loadCallback);
    }

    @Override
    public void addFavorite(InfoResult.InfoItem infoItem) {
        favoriteModel.saveFavorite(infoItem);
    }

    @Override
    public void removeFavorite(String infoId) {
        favoriteModel.deleteFavorite(infoId);
    }

    @Override
    public void cancelFavorite(String infoId) {
        // Same delete as removeFavorite.
        favoriteModel.deleteFavorite(infoId);
    }
}
