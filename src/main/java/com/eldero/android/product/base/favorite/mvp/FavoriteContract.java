/*
 * Declares the favorites screen's view, presenter and model callback. The model reports through
 * LoadCallback, and the presenter turns onLoaded into showFavorites and onEmpty into showEmpty.
 */
package com.eldero.android.product.base.favorite.mvp;

import com.eldero.android.platform.base.BaseView;
import com.eldero.android.platform.base.Presenter;
import com.eldero.android.product.base.infolist.data.InfoResult;

import java.util.List;

public class FavoriteContract {

    public interface FavoriteView extends BaseView {
        void showFavorites(List<InfoResult.InfoItem> items);
        void showEmpty();
    }

    public interface FavoritePresenter extends Presenter<FavoriteView> {
        void load();
    }

    public interface LoadCallback {
        void onLoaded(List<InfoResult.InfoItem> items);
        void onEmpty();
    }
}
