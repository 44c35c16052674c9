/*
 * Drives the login, registration, password-reset and verification-code flows. Each method reads
 * input from the view, checks the identifier against the account type, calls UserModel and routes
 * the callback result back to view messages, errors or onAuthSuccess. Both phone-or-email
 * registration and third-party login pass through doRegister. doRegister either saves the user and
 * finishes at once, or follows up with a password login. The static loggedIn flag becomes true
 * after a successful login or auto-login registration and is never cleared here.
 */
package com.eldero.android.product.base.user.mvp;

import com.eldero.android.platform.base.BasePresenter;
import com.eldero.android.platform.util.StringUtils;

/**
 * Description  用户登录、注册、重置密码业务逻辑
 */

public class UserPresenterImpl extends BasePresenter<UserContract.UserView> implements UserContract.UserPresenter {

    private UserModel model = new UserModel();

    /**
     * Static, so every presenter instance shares the same value.
     */
    public static boolean loggedIn = false;

    @Override
    public void sendResetCode() {
        final String phone = view.getPhone();
        model.sendResetCode(phone, new UserContract.UserCallback() {
            @Override
            public void onSuccess(UserInfo user) {
                // Both outcomes go through showMessage, success with an empty string, so the view
                // tells them apart by content.
                view.showMessage("");
            }

            @Override
            public void onError(String errorMessage) {
                view.showMessage(errorMessage);
            }
        });
    }

    /**
     * With autoLogin true, the given info is saved locally and success is reported at once. With
     * false, a password login follows immediately using the view's current phone and password, so
     * those fields must not change between the two requests.
     */
    public void doRegister(final UserInfo info, final String type, boolean isRegister, final boolean autoLogin) {
        model.register(info, isRegister, new UserContract.UserCallback() {
            @Override
            public void onSuccess(UserInfo user) {
                if (autoLogin) {
                    loggedIn = true;
                    model.saveUser(info);
                    view.onAuthSuccess();
                } else {
                    loginByPassword(type);
                }
            }

            @Override
            public void onError(String errorMessage) {
                view.showError(errorMessage);
            }
        });
    }

    @Override
    public void loginByPassword(final String type) {
        String phone = view.getPhone();
        String password = view.getPassword();
        // Type "0" requires an email and "1" a mobile number; any other type skips validation. For
        // example, type "1" with "abc" only calls showInvalidInput and sends nothing.
        if ("0".equals(type)) {
            if (!StringUtils.isEmail(phone)) {
                view.showInvalidInput();
                return;
            }
        } else if ("1".equals(type)) {
            if (!StringUtils.isMobile(phone)) {
                view.showInvalidInput();
                return;
            }
        }
        model.login(phone, password, type, new UserContract.UserCallback() {
            @Override
            public void onSuccess(UserInfo user) {
                loggedIn = true;
                view.onAuthSuccess();
            }

            @Override
            public void onError(String errorMessage) {
                view.showError(errorMessage);
            }
        });
    }

    @Override
    public void loginThirdParty(String platformName, final String type) {
        model.authorizeThirdParty(platformName, type, new UserContract.UserCallback() {
            @Override
            public void onSuccess(UserInfo user) {
                // Third-party users register with isRegister and autoLogin both true, so success
                // stores the platform profile and ends in onAuthSuccess without a password login.
                doRegister(user, type, true, true);
            }

            @Override
            public void onError(String errorMessage) {
                view.showError(errorMessage);
            }
        });
    }

    @Override
    public void register(final String type, boolean isRegister) {
        String phone = view.getPhone();
        String password = view.getPassword();
        String name = view.getName();
        String code = view.getCode();
        // Applies the same identifier check as loginByPassword before building the request.
        if ("0".equals(type)) {
            if (!StringUtils.isEmail(phone)) {
                view.showInvalidInput();
                return;
            }
        } else if ("1".equals(type)) {
            if (!StringUtils.isMobile(phone)) {
                view.showInvalidInput();
                return;
            }
        }
        UserInfo info = new UserInfo();
        info.setType(type);
        info.setLoginid(phone);
        info.setPassword(password);
        info.setName(name);
        // The phone field doubles as loginid and email, so an email-type registration sends the
        // address in both fields.
        info.setEmail(phone);
        info.setCode(code);

        doRegister(info, type, isRegister, false);
    }

    @Override
    public void sendVerifyCode() {
        String phone = view.getPhone();
        // A code is requested only for a valid mobile number, whatever the account type.
        if (!StringUtils.isMobile(phone)) {
            view.showInvalidInput();
            return;
        }

        model.sendVerifyCode(phone, new UserContract.UserCallback() {
            @Override
            public void onSuccess(UserInfo user) {
                view.showMessage("");
            }

            @Override
            public void onError(String errorMessage) {
                view.showMessage(errorMessage);
            }
        });
    }
}
