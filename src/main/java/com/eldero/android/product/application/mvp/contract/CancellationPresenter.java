/*
 * Presenter contract for a CancellationView: loads user info and logs out with a type string.
 */
package com.eldero.android.product.application.mvp.contract;

import com.eldero.android.platform.base.Presenter;

/**
 * 个人中心与注销页的登录用户操作
 */
public interface CancellationPresenter extends Presenter<CancellationView> {

    void requestUserInfo();

    void requestLogout(String type);
}
