/*
 * Email login screen. onClick checks that the account and password fields are non-empty before
 * asking the presenter to log in. It also opens registration, or, for a well-formed email, opens
 * UserCommonUpdatePass with that email as the "loginEmail" extra. bindInputs watches both fields
 * through RxBinding and swaps the login button's background as they change, while the button
 * itself stays enabled. The screen closes on successful auth, on a tap of the top layout, or
 * through the finish callback it sets on ListenerHub.
 */
package com.eldero.android.product.base.user.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.util.StringUtils;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.product.R;
import com.eldero.android.product.listener.ListenerHub;
import com.eldero.android.product.base.user.mvp.UserContract;
import com.eldero.android.product.base.user.mvp.UserPresenterImpl;
import com.jakewharton.rxbinding.widget.RxTextView;

import org.xutils.view.annotation.ViewInject;

import rx.Observable;

/**
 * 
 * 类功能介绍：邮箱登录页面
 */
public class UserCommonLogin extends BaseActivity<UserContract.UserPresenter> implements View.OnClickListener, UserContract.UserView{

    @ViewInject(R.id.user_login_account)
    private EditTextWithDelete accountInput;

    @ViewInject(R.id.user_login_password)
    private EditTextWithDelete passwordInput;

    @ViewInject(R.id.user_login_btn)
    private Button loginButton;

    @ViewInject(R.id.user_register_btn)
    private TextView registerButton;

    @ViewInject(R.id.user_updatepass_txt)
    private TextView updatePassText;

    @ViewInject(R.id.top_rl)
    private RelativeLayout topLayout;

    @Override
    public void showMessage(String msg) {}

    @Override
    public void showError(String error) {
        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void initViews() {
        presenter = new UserPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_common_login;
    }

    @Override
    protected void initData() {
        titleView.setText(R.string.user_login_title);
        bindInputs();
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        updatePassText.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        // Kept enabled: the background set by bindInputs is only a visual cue, and onClick does
        // the real checks.
        loginButton.setEnabled(true);
    }

    @Override
    protected void initListeners() {
        // The finish callback is set on the same ListenerHub whose clear() UserCommonRegister and
        // UserCommonUpdatePass call after a successful auth.
        ListenerHub.INSTANCE.setClearListener(() -> finish());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_login_btn:
                // An empty account shows the same email-error message as an invalid one; here only
                // emptiness is checked, not email format.
                if (getPhone().equals("")){
                    Toast.makeText(getApplicationContext(), getString(R.string.user_email_error), Toast.LENGTH_SHORT).show();
                    break;
                }
                if (getPassword().equals("")){
                    Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
                    break;
                }

                // The credentials are not passed as arguments; this view exposes them through
                // getPhone and getPassword.
                presenter.loginByPassword("0");
                break;
            case R.id.user_register_btn:
                Intent intentRegister = new Intent(UserCommonLogin.this,UserCommonRegister.class);
                startActivity(intentRegister);
                break;
            case R.id.user_updatepass_txt:
                if (getPhone().equals("")){
                    Toast.makeText(getApplicationContext(), getString(R.string.user_email_error), Toast.LENGTH_SHORT).show();
                    break;
                }
                // The reset screen takes the address from the extra set below, so it must pass the
                // email check before that screen opens.
                if (!StringUtils.isEmail(getPhone())){
                    showInvalidInput();
                    break;
                }
                Intent intentUpdatePass = new Intent(UserCommonLogin.this, UserCommonUpdatePass.class);
                intentUpdatePass.putExtra("loginEmail", getPhone());
                startActivity(intentUpdatePass);
                break;
            case R.id.top_rl:
                finish();
                break;
        }

    }

    @Override
    public String getPhone() {
        return accountInput.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordInput.getText().toString();
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getCode() {
        return null;
    }

    @Override
    public void showInvalidInput() {
        Toast.makeText(getApplicationContext(), getString(R.string.user_email_error), Toast.LENGTH_SHORT).show();
    }
    
    static Boolean isLoginInputValid(CharSequence phone, CharSequence password){
        return phone.length() > 11 && password.length() > 0;
    }

    @Override
    public void onAuthSuccess() {
        finish();
    }

    /**
     * combineLatest emits once each field has emitted, and RxTextView.textChanges emits the
     * current text on subscription, so the background is set as soon as this runs and again on
     * each edit.
     */
    private void bindInputs() {
        // Bind to input changes the logical form validity, and update the UI accordingly.
        Observable.combineLatest(
                RxTextView.textChanges(accountInput),
                RxTextView.textChanges(passwordInput),
                (account, password) -> isLoginInputValid(account, password)
        )
                .compose(bindToLifecycle())
                .subscribe(enabled -> updateLoginButton(enabled));
    }

    private void updateLoginButton(Boolean enabled) {
        loginButton.setBackgroundResource(enabled ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);
    }
}
