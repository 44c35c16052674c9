/*
 * Contract for the personal centre. The presenter requests user info, logs out and sizes or clears
 * the cache, and the view shows the user and the cache size. Callback reports a computed size or a
 * finished clear.
 */
package com.eldero.android.product.application.mvp;

import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.user.mvp.UserInfo;

public class MineContract {
    public interface View extends BaseView {
        void showUserInfo(UserInfo userInfo);

        void showCacheSize(String size);
    }

    public interface Presenter extends com.eldero.android.platform.base.Presenter<View> {
        void requestUserInfo();

        void logout(String type);

        void requestCacheSize();

        void clearCache();
    }

    public interface Callback {
        void computeSuccess(String size);

        void clearSuccess();
    }
}
