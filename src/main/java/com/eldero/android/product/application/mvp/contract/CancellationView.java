package com.eldero.android.product.application.mvp.contract;

import com.eldero.android.platform.base.BaseView;
import com.eldero.android.product.base.user.mvp.UserInfo;

/**
 * The personal centre shows the signed-in user; the cancellation screen hears of the logout.
 */
public interface CancellationView extends BaseView {

    default void showUserInfo(UserInfo info) {
    }

    default void onSuccess(UserInfo info) {
    }

    void onError(String msg);
}
