/*
 * Declares the contract between a login or registration screen and its presenter. The presenter
 * reads phone, password, name and code from the view and answers through its message, error,
 * success and invalid-input calls.
 */
package com.eldero.android.product.base.user.mvp;

import com.eldero.android.platform.base.BaseView;
import com.eldero.android.platform.base.Presenter;

public class UserContract {

    public interface UserView extends BaseView {

        String getPhone();

        String getPassword();

        String getName();

        String getCode();

        void showError(String msg);

        void showMessage(String msg);

        void onAuthSuccess();

        void showInvalidInput();
    }

    public interface UserPresenter extends Presenter<UserView> {

        void sendVerifyCode();

        void sendResetCode();

        void register(final String type, boolean isRegister);

        void loginThirdParty(String platformName, String type);

        void loginByPassword(String type);

    }

    /**
     * Model operations report asynchronous results through this callback; onSuccess may receive
     * null when no user object is passed on.
     */
    public interface UserCallback {

        void onSuccess(UserInfo user);

        void onError(String errorMessage);
    }

}
