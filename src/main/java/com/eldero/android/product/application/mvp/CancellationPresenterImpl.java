/*
 * Reads the logged-in user from UserModel for the view, and logs out of a given platform.
 */
package com.eldero.android.product.application.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.product.application.mvp.contract.CancellationPresenter;
import com.eldero.android.product.application.mvp.contract.CancellationView;
import com.eldero.android.product.base.user.mvp.UserInfo;
import com.eldero.android.product.base.user.mvp.UserModel;

/**
 * 登录用户的查询与退出（本地表与第三方授权）
 */
public class CancellationPresenterImpl extends BasePresenter<CancellationView> implements CancellationPresenter {

    private UserModel userModel = new UserModel();

    @Override
    public void requestUserInfo() {
        UserInfo userInfo = userModel.getLoginUser();
        // When no user is logged in, the view is not called at all.
        if (userInfo != null) {
            view.showUserInfo(userInfo);
        }
    }

    @Override
    public void requestLogout(String type) {
        userModel.logoutPlatform(type);
        // Success is reported as soon as logoutPlatform returns, with no message.
        view.onSuccess(null);
    }
}
