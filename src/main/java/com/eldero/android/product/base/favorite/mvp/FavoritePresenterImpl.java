/*
 * Connects the favorites view to FavoriteModel through the view field it inherits from
 * BasePresenter. load asks the model for the stored favorites, then forwards a non-empty result to
 * showFavorites and an empty one to showEmpty.
 */
package com.eldero.android.product.base.favorite.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.product.base.infolist.data.InfoResult;

import java.util.List;

public class FavoritePresenterImpl extends BasePresenter<FavoriteContract.FavoriteView>
        implements FavoriteContract.FavoritePresenter {

    private FavoriteModel model = new FavoriteModel();

    @Override
    public void load() {
        model.loadFavorites(new FavoriteContract.LoadCallback() {
            @Override
            public void onLoaded(List<InfoResult.InfoItem> items) {
                view.showFavorites(items);
            }

            @Override
            public void onEmpty() {
                view.showEmpty();
            }
        });
    }
}
