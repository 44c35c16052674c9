/*
 * Handles user accounts in three ways: it keeps UserInfo records in the xUtils database, posts
 * login, registration, password-update, code-sending and account-cancellation requests over HTTP,
 * and runs ShareSDK third-party authorization. Every network or authorization result reaches the
 * caller later through a UserContract.UserCallback. Registration and both code-sending methods
 * share postRequest, which reads the JSON "result" field from a raw string. Login and cancellation
 * ask xUtils to convert the reply to a UserInfo directly. A successful login saves the returned
 * user, and a successful cancellation deletes the stored rows of that platform type.
 */
package com.eldero.android.product.base.user.mvp;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.eldero.android.platform.base.App;
import com.eldero.android.platform.util.PrefsUtil;
import com.eldero.android.product.R;
import com.eldero.android.product.api.ApiConfig;
import com.eldero.android.product.api.ApiUrlBuilder;
import com.eldero.android.product.application.MyApplication;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.util.MD5;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description  用户模块数据处理
 */

public class UserModel {

    /**
     * Opened once in the constructor from the application's DAO config; every read, save and
     * delete of UserInfo goes through this handle.
     */
    private DbManager db;

    /**
     * These values pick the response branch inside postRequest: register passes TYPE_REGISTER, and
     * both code-sending methods pass TYPE_SEND_CODE.
     */
    private static int TYPE_REGISTER = 2;
    private static int TYPE_SEND_CODE = 3;

    public UserModel() {
        try {
            db = x.getDb(MyApplication.daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得登录账号
     */
    public UserInfo getLoginUser() {
        // The stored login_type preference decides which UserInfo type values count as the
        // logged-in user, and it defaults to "2" when unset.
        String loginType = (String) PrefsUtil.get("login_type", "2");
        try {
            // Preference "1" matches type "1", "2" matches type 0, "3" matches any of 2 to 5, and
            // "4" matches 1 to 5. Any other preference value, or a DbException, returns null.
            if ("1".equals(loginType)) {
                return db.selector(UserInfo.class).where("type", "=", loginType).findFirst();
            } else if ("2".equals(loginType)) {
                return db.selector(UserInfo.class).where("type", "=", 0).findFirst();
            } else if ("3".equals(loginType)) {
                return db.selector(UserInfo.class).where("type", "in", new int[]{2, 3, 4, 5}).findFirst();
            } else if ("4".equals(loginType)) {
                return db.selector(UserInfo.class).where("type", "in", new int[]{1, 2, 3, 4, 5}).findFirst();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存用户信息
     */
    public void saveUser(UserInfo user) {
        try {
            // saveOrUpdate inserts a new row or replaces the row with the same key. A DbException
            // is only printed, so callers get no failure signal.
            db.saveOrUpdate(user);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void register(UserInfo info, boolean isRegister, UserContract.UserCallback callback) {

        // isRegister chooses between the registration URL and the password-update URL; both
        // requests carry the same body fields.
        String path = isRegister ? ApiUrlBuilder.getInstance().getRegistUrl() :
                ApiUrlBuilder.getInstance().getUpdatePassUrl();
        RequestParams params = new RequestParams(path);
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("clienttype", ApiConfig.clientType);
        params.addBodyParameter("uuid", ApiConfig.deviceUuid);
        params.addBodyParameter("version", "1.9");
        params.addBodyParameter("loginid", info.getLoginid());
        params.addBodyParameter("type", info.getType());
        params.addBodyParameter("name", info.getName());
        params.addBodyParameter("headurl", info.getHeadUrl());
        params.addBodyParameter("phone", info.getPhone());
        // The password is posted exactly as held in info, whereas login sends its MD5 hash.
        params.addBodyParameter("password", info.getPassword());
        params.addBodyParameter("phonecode", info.getCode());
        params.addBodyParameter("email", info.getEmail());
        // One Date object feeds both uniquecode and tokenuuid, so the millisecond value is
        // identical in the two fields; separate new Date() calls could differ.
        Date date = new Date();
        params.addBodyParameter("uniquecode", "" + date.getTime());
        // tokenuuid is the MD5 of the millisecond timestamp, a fixed string and the device uuid,
        // concatenated in that order.
        params.addBodyParameter("tokenuuid", MD5.md5(date.getTime() + "YOUR_TOKEN_SALT" + ApiConfig.deviceUuid));

        postRequest(params, TYPE_REGISTER, callback);
    }

    public void logoutPlatform(String platformType) {
        try {
            // Deletes every stored UserInfo row whose type equals platformType before any ShareSDK
            // handling.
            db.delete(UserInfo.class, WhereBuilder.b("type", "=", platformType));
            Platform sharePlatform = null;
            // "3" maps to SinaWeibo, "4" to TencentWeibo, "2" to QQ and "5" to Wechat. Any other
            // type, such as "0" or "1", only deletes the database rows.
            if ("3".equals(platformType)) {
                sharePlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
            } else if ("4".equals(platformType)) {
                sharePlatform = ShareSDK.getPlatform(TencentWeibo.NAME);
            } else if ("2".equals(platformType)) {
                sharePlatform = ShareSDK.getPlatform(QQ.NAME);
            } else if ("5".equals(platformType)) {
                sharePlatform = ShareSDK.getPlatform(Wechat.NAME);
            }
            if (sharePlatform != null) {
                // removeCookieOnAuthorize(true) is requested only while the platform still holds a
                // valid authorization.
                if (sharePlatform.isAuthValid()) {
                    ShareSDK.removeCookieOnAuthorize(true);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void sendVerifyCode(String phone, UserContract.UserCallback callback) {
        // ApiUrlBuilder puts the phone number into the URL, so the request carries no body
        // parameters. The TYPE_SEND_CODE branch of postRequest reads the reply.
        String path = ApiUrlBuilder.getInstance().getSendCodeUrl(phone);
        postRequest(new RequestParams(path), TYPE_SEND_CODE, callback);
    }

    public void cancelAccount(final String loginid, final String platformType, final UserContract.UserCallback callback) {
        // Unlike register and login, this request posts only loginid and siteid to a fixed URL
        // from ApiConfig.
        String path = ApiConfig.destroyAccountUrl;
        RequestParams params = new RequestParams(path);
        params.addBodyParameter("loginid", loginid);
        params.addBodyParameter("siteid", "1");

        x.http().post(params, new Callback.CommonCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo user) {
                String result = user.getResult();
                // Only the exact string "true" counts as success. The local rows and platform
                // authorization for platformType are then removed before the callback receives
                // null.
                if (result != null && "true".equals(result)) {
                    logoutPlatform(platformType);
                    callback.onSuccess(null);
                } else {
                    // A non-true result and a transport error both produce the same localized
                    // cancellation-failure text.
                    callback.onError(App.getAppContext().getResources().getString(R.string.user_cancellation_fail));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                callback.onError(App.getAppContext().getResources().getString(R.string.user_cancellation_fail));
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public void login(String loginid, String password, String type, final UserContract.UserCallback callback) {
        String path = ApiUrlBuilder.getInstance().getLoginUrl();
        RequestParams params = new RequestParams(path);
        params.addBodyParameter("siteid", "1");
        params.addBodyParameter("clienttype", ApiConfig.clientType);
        params.addBodyParameter("uuid", ApiConfig.deviceUuid);
        params.addBodyParameter("version", "1.9");
        params.addBodyParameter("loginid", loginid);
        // The password is MD5-hashed here, so callers pass the plain text from the view.
        params.addBodyParameter("password", MD5.md5(password));
        params.addBodyParameter("type", type);
        Date date = new Date();
        params.addBodyParameter("uniquecode", "" + date.getTime());
        params.addBodyParameter("tokenuuid", MD5.md5(date.getTime() + "YOUR_TOKEN_SALT" + ApiConfig.deviceUuid));

        x.http().post(params, new Callback.CommonCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo user) {
                String result = user.getResult();
                if (result != null && "true".equals(result)) {
                    // The returned UserInfo is saved for later lookups, but the callback still
                    // receives null instead of the user.
                    saveUser(user);
                    callback.onSuccess(null);
                } else {
                    // A login the server rejects passes the server's own message through;
                    // transport errors instead get the fixed localized login-failure text.
                    callback.onError(user.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                callback.onError(App.getAppContext().getResources().getString(R.string.user_login_fail));
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public void sendResetCode(String phone, UserContract.UserCallback callback) {
        // Follows the same flow as sendVerifyCode, but getSendCodeByLoginIdUrl builds the URL from
        // the given value.
        String path = ApiUrlBuilder.getInstance().getSendCodeByLoginIdUrl(phone);
        postRequest(new RequestParams(path), TYPE_SEND_CODE, callback);
    }

    public void authorizeThirdParty(String platformName, final String type, final UserContract.UserCallback callback) {
        Platform plat = ShareSDK.getPlatform(platformName);
        // A still-valid earlier authorization makes ShareSDK drop its cookies before the new
        // authorize call.
        if (plat.isAuthValid()) {
            ShareSDK.removeCookieOnAuthorize(true);
        }
        plat.SSOSetting(false);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                // On completion this builds a UserInfo from the platform's stored user id,
                // nickname and icon, tags it with the caller's type and passes it on unsaved.
                UserInfo user = new UserInfo();
                user.setLoginid(platform.getDb().getUserId());
                user.setName(platform.getDb().get("nickname"));
                user.setHeadUrl(platform.getDb().getUserIcon());
                user.setType(type);

                callback.onSuccess(user);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // Failure and cancellation report fixed literal strings, not localized resources.
                callback.onError("授权失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                callback.onError("取消授权");
            }
        });
        // The listener is set before authorize() because the outcome arrives only through it.
        plat.authorize();
    }

    private void postRequest(RequestParams params, final int type, final UserContract.UserCallback callback) {
        // The reply is read as a raw string, and the type argument picks how it is interpreted.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // A type other than the two constants falls through without any callback.
                if (TYPE_REGISTER == type) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // optString defaults to "", so a missing result field counts as failure.
                        // For example, {"message":"x"} calls onError("x").
                        String result = jsonObject.optString("result", "");
                        String message = jsonObject.optString("message", "");

                        if (result != null && "true".equals(result)) {
                            callback.onSuccess(null);
                        } else {
                            callback.onError(message);
                        }
                    } catch (Exception e) {
                        // A body that is not valid JSON is only printed, and the callback is never
                        // invoked.
                        e.printStackTrace();
                    }
                } else if (TYPE_SEND_CODE == type) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String result = jsonObject.optString("result", "");

                        if (result != null && "true".equals(result)) {
                            callback.onSuccess(null);
                        } else {
                            // A failed send-code request ignores any server message and shows the
                            // localized code-failure text.
                            callback.onError(App.getAppContext().getResources().getString(R.string.user_gain_code_fail));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Transport errors become register-failure text for registration and generic
                // data-error text for code requests.
                if (type == TYPE_REGISTER) {
                    callback.onError(App.getAppContext().getResources().getString(R.string.user_register_fail));
                } else {
                    callback.onError(App.getAppContext().getResources().getString(R.string.data_error));
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
