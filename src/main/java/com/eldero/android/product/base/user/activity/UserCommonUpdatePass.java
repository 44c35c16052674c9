/*
 * Password reset screen for the email passed as the "loginEmail" extra. The send-code button
 * disables itself and asks the presenter for a reset code, and the reply arrives through
 * showMessage. An empty or null message starts a 60-second ResendCodeTimer with a grey, disabled
 * button; any other text restores the button and shows that text. Three TextWatchers track whether
 * the code, password and confirmation are filled and recolor the submit button. The submit click
 * handler does the actual checks and then calls register with the flag false. The timer is created
 * in initListeners and cancelled in onDestroy.
 */
package com.eldero.android.product.base.user.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.product.R;
import com.eldero.android.product.listener.ListenerHub;
import com.eldero.android.product.base.user.mvp.UserContract;
import com.eldero.android.product.base.user.mvp.UserPresenterImpl;

import org.xutils.view.annotation.ViewInject;

/**
 * 
 * 类功能介绍：邮箱修改密码页面
 */
public class UserCommonUpdatePass extends BaseActivity<UserContract.UserPresenter> implements UserContract.UserView{
    @ViewInject(R.id.user_loginname)
    public TextView loginNameText;

    @ViewInject(R.id.user_register_code)
    public EditTextWithDelete codeInput;

    @ViewInject(R.id.user_register_password)
    public EditTextWithDelete passwordInput;

    @ViewInject(R.id.user_register_password1)
    public EditTextWithDelete passwordConfirmInput;

    @ViewInject(R.id.sendcode_btn)
    public Button sendCodeButton;

    @ViewInject(R.id.user_register_submit)
    public Button submitButton;

    @ViewInject(R.id.top_rl)
    private RelativeLayout topLayout;

    /**
     * Read once in initData and returned by getPhone; null if the caller left the extra out.
     */
    private String loginEmail;
    private ResendCodeTimer timer;

    private void onSendCodeClick(View view) {
        // Disabled before the request so repeated taps do not send it again; showMessage then
        // keeps it disabled for the countdown or re-enables it on an error.
        sendCodeButton.setEnabled(false);
        presenter.sendResetCode();
    }


    /**
     * Rewrites the send-code label on each tick and restores the button when it finishes.
     */
    private class ResendCodeTimer extends CountDownTimer {

        private ResendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            resetSendCodeButton();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: 59500 ms remaining shows 59.
            sendCodeButton.setText(millisUntilFinished/1000 + " 秒后重发 ");
        }
    }

    /**
     * 重置验证码按鈕状态
     */
    private void resetSendCodeButton(){
        // Colors pair with states by index: white while pressed, theme color otherwise; the empty
        // state set matches any state, so it must stay last or the pressed color would never be
        // chosen.
        int[] colors = new int[] {Color.parseColor("#ffffff"), ContextCompat.getColor(this, R.color.app_theme_color)};
        int[][] states = new int[2][];
        states[0] = new int[] {android.R.attr.state_pressed};
        states[1] = new int[] {};

        ColorStateList colorList = new ColorStateList(states, colors);
        sendCodeButton.setTextColor(colorList);
        sendCodeButton.setText(R.string.user_phone_register_regain_code);
        sendCodeButton.setEnabled(true);
        sendCodeButton.setBackgroundResource(R.drawable.user_sendcode_btn_selector);   //验证码按钮可点击背景圖片
    }

    @Override
    public void showMessage(String msg) {
        // An empty or null message is handled as a successful sendResetCode: the countdown starts
        // and the button stays disabled with grey text; any other message is shown as an error.
        if(msg ==null || "".equals(msg)){
            // timer is created in initListeners, which must have run before any presenter reply
            // arrives.
            timer.start();
            sendCodeButton.setTextColor(Color.parseColor("#C8CED4"));
            sendCodeButton.setEnabled(false);
            sendCodeButton.setBackgroundResource(R.drawable.user_sendcode_btn_unclickable_selector);  //验证码按钮不可点击背景圖片
        }else{
            resetSendCodeButton();
            showError(msg);
        }
    }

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
        return R.layout.user_common_update_pass;
    }

    @Override
    protected void initData() {
        loginEmail = getIntent().getStringExtra("loginEmail");
        titleView.setText(R.string.user_common_updatepass);
        loginNameText.setText(loginEmail);

        // Kept enabled; the watchers below change only its background, and the click handler
        // enforces the rules.
        submitButton.setEnabled(true);
        codeInput.addTextChangedListener(codeWatcher);
        passwordInput.addTextChangedListener(passwordWatcher);
        passwordConfirmInput.addTextChangedListener(confirmWatcher);

        sendCodeButton.setOnClickListener(view -> onSendCodeClick(view));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: empty code, empty password,
                // empty confirmation, password under 6 characters, then mismatch; the code's
                // length is not checked here.
                if (getCode().equals("")){
                    Toast.makeText(UserCommonUpdatePass.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (getPassword().equals("")){
                    Toast.makeText(UserCommonUpdatePass.this, "请设置新密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(passwordConfirmInput.getText().toString().equals("")){
                    Toast.makeText(UserCommonUpdatePass.this, "请再次输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(getPassword().length()<6){
                    Toast.makeText(UserCommonUpdatePass.this, "密码长度不能小于6位", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(passwordInput.getText().toString().equals(passwordConfirmInput.getText().toString())){
                    // The code and new password are not passed as arguments; this view exposes
                    // them through getCode and getPassword, and the registration screen passes
                    // true for this flag.
                    presenter.register("0", false);
                }else{
                    Toast.makeText(UserCommonUpdatePass.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                }

            }
        });
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initListeners() {
        // 60000 ms in 1000 ms steps gives a 60-second countdown with about one label update per
        // second.
        timer = new ResendCodeTimer(60000, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they no longer update the send-code button after the screen is
        // gone.
        timer.cancel();
    }

    /**
     * These three flags are shared by the watchers; each watcher updates its own flag and then
     * recomputes the submit background.
     */
    private boolean codeFilled = false;
    public TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Only exactly six characters count as filled, so five or seven leave the background
            // grey.
            codeFilled = s.length() == 6;
            if (codeFilled && passwordFilled){
                submitButton.setBackgroundResource(R.drawable.general_btn_selector);
            }else{
                submitButton.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
            }
        }
    };

    private boolean passwordFilled = false;
    public TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            passwordFilled = s.length() > 0;
            // Like the code watcher, this ignores the confirmation flag; only confirmWatcher
            // checks all three, so the background follows the rule of whichever watcher's field
            // changed last.
            if (codeFilled && passwordFilled){
                submitButton.setBackgroundResource(R.drawable.general_btn_selector);
            }else{
                submitButton.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
            }
        }
    };

    private boolean confirmFilled = false;
    public TextWatcher confirmWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            confirmFilled = s.length() > 0;
            if (codeFilled && passwordFilled && confirmFilled){
                submitButton.setBackgroundResource(R.drawable.general_btn_selector);
            }else{
                submitButton.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
            }
        }
    };

    @Override
    public String getPhone() {
        // Returns the email from the intent, since this screen has no account field.
        return loginEmail;
    }

    @Override
    public String getPassword() {
        return passwordInput.getText().toString();
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getCode() {
        return codeInput.getText().toString();
    }

    @Override
    public void showInvalidInput() {}

    @Override
    public void onAuthSuccess() {
        // Clears the same ListenerHub the login screen set its finish callback on, then closes
        // this screen.
        ListenerHub.INSTANCE.clear();
        finish();
    }
}
