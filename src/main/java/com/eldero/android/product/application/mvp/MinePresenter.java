/*
 * Presenter for the profile screen: it reads the stored login user for the view, logs out, and
 * computes or clears the cache through NavigationModel. clearCache chains into requestCacheSize
 * once clearing succeeds, so the view is handed the new size.
 */
package com.eldero.android.product.application.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.product.base.subscribe.mvp.SubscribeModel;
import com.eldero.android.product.base.user.mvp.UserInfo;
import com.eldero.android.product.base.user.mvp.UserModel;

public class MinePresenter extends BasePresenter<MineContract.View> implements MineContract.Presenter {

    private UserModel mUserModel = new UserModel();
    private SubscribeModel mSubscribeModel = new SubscribeModel();
    private NavigationModel mNavigationModel = new NavigationModel();

    @Override
    public void requestUserInfo() {
        UserInfo userInfoEntity = mUserModel.getLoginUser();
        // With no stored user the view is not called at all, so it keeps whatever state it already
        // shows.
        if (userInfoEntity != null) {
            view.showUserInfo(userInfoEntity);
        }
    }

    @Override
    public void logout(String type) {
        // Platform logout for the given login type runs first, then every locally stored
        // subscription is deleted.
        mUserModel.logoutPlatform(type);
        mSubscribeModel.deleteAll();
    }

    @Override
    public void requestCacheSize() {
        mNavigationModel.computeCacheSize(new MineContract.Callback() {
            @Override
            public void computeSuccess(String size) {
                view.showCacheSize(size);
            }

            @Override
            public void clearSuccess() {

            }
        });
    }

    @Override
    public void clearCache() {
        mNavigationModel.clearCache(new MineContract.Callback() {
            @Override
            public void computeSuccess(String size) {

            }

            @Override
            public void clearSuccess() {
                requestCacheSize();
            }
        });
    }
}
