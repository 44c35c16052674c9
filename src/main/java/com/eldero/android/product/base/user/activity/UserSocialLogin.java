/*
 * Lets the user sign in with a QQ, Sina Weibo or WeChat account through the presenter, and
 * optionally opens a requested screen afterwards. The launching intent may carry a target activity
 * class name and a bundle, which are read at start-up. Each platform click shows a progress dialog
 * and asks the presenter for a third-party login. The presenter then calls showError or
 * onAuthSuccess, which close the dialog, so one of the click handlers must have run first.
 */
package com.eldero.android.product.base.user.activity;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserContract;
import com.eldero.android.product.base.user.mvp.UserPresenterImpl;

/**
 * 社交账号登录界面
 */

public class UserSocialLogin extends BaseActivity<UserContract.UserPresenter> implements UserContract.UserView {
    private ProgressDialog progressDialog;
    private String targetName;//传递过来的要跳转的界面activity路径
    private Bundle targetBundle;//被传递过来的界面需要的参数

    @Override
    protected int getLayoutId() {
        return R.layout.user_social_login;
    }

    @Override
    public void initViews() {
        presenter = new UserPresenterImpl();
    }

    @Override
    protected void initData() {
        titleView.setText(R.string.user_login_title);

    }

    @Override
    protected void initListeners() {
        // These extra keys must match the callers' keys exactly as spelled here; onAuthSuccess
        // reuses "tragetBundle" when forwarding.
        targetName = getIntent().getStringExtra("tragetName");
        targetBundle = getIntent().getBundleExtra("tragetBundle");
    }



    /**
     * Each platform passes its own type code beside its platform name, here "2", to the presenter.
     */
    public void qqClick(View v) {
        loginWithPlatform(QQ.NAME, "2");
    }

    public void sinaClick(View v) {
        loginWithPlatform(SinaWeibo.NAME, "3");
    }

    public void wechatClick(View v) {
        try {
            // If WeChat is absent, getPackageInfo throws NameNotFoundException, which the catch
            // turns into the same not-installed toast.
            PackageInfo info = getPackageManager().getPackageInfo("com.tencent.mm", 0);
            if (info != null) {
                loginWithPlatform(Wechat.NAME, "5");
            } else {
                Toast.makeText(getApplicationContext(), "您当前手机暂无安装微信客户端！", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "您当前手机暂无安装微信客户端！", Toast.LENGTH_SHORT).show();
        }

    }

    //第三方登录
    private void loginWithPlatform(String platform, String type) {
        progressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait));
        // Tapping outside closes the dialog, but the login already requested from the presenter
        // keeps running.
        progressDialog.setCanceledOnTouchOutside(true);
        presenter.loginThirdParty(platform, type);
    }

    @Override
    public void showInvalidInput() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showError(String message) {
        progressDialog.dismiss();
        // A null or empty message shows no toast, yet the dialog is still dismissed.
        if (message != null && !"".equals(message)) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAuthSuccess() {
        progressDialog.dismiss();
        // For example, a targetName of "com.a.Foo" starts that class inside this app's package
        // with the saved bundle. With no target, the screen just finishes and returns to its
        // caller.
        if (targetName != null && !"".equals(targetName)) {
            Intent it = new Intent();
            it.setComponent(new ComponentName(getPackageName(), targetName));
            it.putExtra("tragetBundle", targetBundle);
            startActivity(it);
        }
        finish();
    }

    /**
     * Social login collects no typed credentials, so these view getters return null.
     */
    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public String getPhone() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getCode() {
        return null;
    }
}
