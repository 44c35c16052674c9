package com.eldero.android.product.application.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.user.mvp.UserInfoEntity;

/**
 * Contract between the profile page and its presenter: the View receives user info and cache size,
 * the Presenter runs the actions.
 */
public class MineConstract {
    public interface View extends BaseView {
        void setUserInfo(UserInfoEntity entity);

        void showCacheSize(String size);
    }

    public interface Presenter extends BasePresenter<View> {
        void queryUserInfo();

        void loginout(String type);

        void computeCacheSize();

        void clearCache();
    }

    public interface Callback {
        void computeSuccess(String size);

        void clearSuccess();
    }
}
