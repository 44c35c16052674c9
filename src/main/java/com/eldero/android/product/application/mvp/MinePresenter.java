package com.eldero.android.product.application.mvp;

import com.eldero.android.platform.base.BasePresenterImp;
import com.eldero.android.product.base.subscribe.mvp.SubscribeModel;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;
import com.eldero.android.product.base.user.mvp.UserModel;

public class MinePresenter extends BasePresenterImp<MineConstract.View> implements MineConstract.Presenter {

    private UserModel mUserModel = new UserModel();
    private SubscribeModel mSubscribeModel = new SubscribeModel();
    private NavigationModel mNavigationModel = new NavigationModel();

    @Override
    public void queryUserInfo() {
        // A null user means nobody is logged in; the view is then left in its logged-out state.
        UserInfoEntity userInfoEntity = mUserModel.getUserInfo();
        if (userInfoEntity != null) {
            view.setUserInfo(userInfoEntity);
        }
    }

    @Override
    public void loginout(String type) {
        mUserModel.loginout(type);
        // Subscriptions are deleted on logout so they do not carry over to the next user.
        mSubscribeModel.deleteAll();
    }

    @Override
    public void computeCacheSize() {
        mNavigationModel.computeCacheSize(new NavigationConstract.Callback() {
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
        mNavigationModel.clearCache(new NavigationConstract.Callback() {
            @Override
            public void computeSuccess(String size) {

            }

            @Override
            public void clearSuccess() {
                // Recompute after clearing so the view shows the new cache size.
                computeCacheSize();
            }
        });
    }
}
