/*
 * Email registration screen. onSubmitClick checks email, nickname and passwords in a fixed order
 * and shows the first failing rule as a toast. Only when all checks pass does it ask the presenter
 * to register, with the flag true. bindInputs feeds all four fields into isFormValid and
 * updateSubmitButton, which set the submit button's enabled state and background. On success the
 * screen clears ListenerHub and finishes.
 */
package com.eldero.android.product.base.user.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eldero.android.platform.base.BaseActivity;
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
 * 类功能介绍：通过邮箱注册页面
 */
public class UserCommonRegister extends BaseActivity<UserContract.UserPresenter> implements UserContract.UserView {

    @ViewInject(R.id.user_register_email)
    private EditTextWithDelete emailInput;
    @ViewInject(R.id.user_register_password)
    private EditTextWithDelete passwordInput;
    @ViewInject(R.id.user_register_confirm_password)
    private EditTextWithDelete confirmPasswordInput;
    @ViewInject(R.id.user_register_nickname)
    private EditTextWithDelete nicknameInput;
    @ViewInject(R.id.user_register_submit)
    private Button submitButton;

    @ViewInject(R.id.top_rl)
    private RelativeLayout topLayout;

    private void onSubmitClick(View view) {
        String password = getPassword();
        String confirmPassword = confirmPasswordInput.getText().toString();
        String email = getPhone();
        String nickname = getName();
        // The first failing check wins: nickname "ab" with password "123" reports only the
        // nickname minimum; the email is tested for emptiness only, not format.
        if (email.equals("")) {
            Toast.makeText(this, "请输入邮箱号", Toast.LENGTH_SHORT).show();
        } else if (nickname.length() < 4) {
            Toast.makeText(this, "常用昵称不少于4个字符", Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6) {
            Toast.makeText(this, "登录密码不少于6个字符", Toast.LENGTH_SHORT).show();
        } else if (nickname.length() > 14) {
            Toast.makeText(this, "常用昵称不多于14个字符", Toast.LENGTH_SHORT).show();
        } else if (!password.equals(confirmPassword)) {
            Toast.makeText(this, "两次输入的密码不一样", Toast.LENGTH_SHORT).show();
        } else if (containsInvalidChar(nickname)) {
            // Reached when containsInvalidChar finds a rejected character, such as a surrogate
            // code unit from an emoji stored as a surrogate pair.
            Toast.makeText(this, "昵称不能带有表情", Toast.LENGTH_SHORT).show();
        } else if (nickname.contains(" ")) {
            Toast.makeText(this, "昵称不能带有空格字符", Toast.LENGTH_SHORT).show();
        } else {
            // The form values are not passed as arguments; this view exposes them through
            // getPhone, getPassword and getName, and UserCommonUpdatePass calls the same method
            // with false.
            presenter.register("0", true);
        }
    }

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
        return R.layout.user_common_register;
    }

    @Override
    protected void initData() {
        titleView.setText(R.string.user_register_title);
        bindInputs();
        // bindInputs has already emitted for the empty form and disabled the button; this
        // re-enables it, while the grey background stays until the email text changes.
        submitButton.setEnabled(true);
        submitButton.setOnClickListener(view -> onSubmitClick(view));
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initListeners() {}

    @Override
    public String getPhone() {
        return emailInput.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordInput.getText().toString();
    }

    @Override
    public String getName() {
        return nicknameInput.getText().toString();
    }

    @Override
    public String getCode() {
        // This form has no verification code, so it returns an empty string rather than null.
        return "";
    }

    @Override
    public void showInvalidInput() {
        Toast.makeText(getApplicationContext(), getString(R.string.user_email_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAuthSuccess() {
        // The login screen set its finish callback on this same hub.
        ListenerHub.INSTANCE.clear();
        finish();
    }
    
    private void updateSubmitButton(Boolean enabled) {
        submitButton.setEnabled(enabled);
        submitButton.setBackgroundResource(enabled ? R.drawable.general_btn_selector : R.drawable.user_btn_unclickable_selector);
    }

    /**
     * Scans UTF-16 code units and stops at the first one isValidChar rejects; an empty string
     * returns false, and a nickname holding an emoji made of a surrogate pair returns true.
     */
    public static boolean containsInvalidChar(String text) {
        boolean hasInvalid = false;
        int length = text.length();
        for (int i = 0; i < length; i++) {
            if (!isValidChar(text.charAt(i))) {
                hasInvalid = true;
                break;
            }
        }
        return hasInvalid;
    }

    private static boolean isValidChar(char c) {
        // Accepts NUL, tab, line feed, carriage return, 0x20–0xD7FF and 0xE000–0xFFFD; surrogates
        // 0xD800–0xDFFF, other control characters and 0xFFFE/0xFFFF fail.
        return c == 0x00 ||
                c == 0x09 ||
                c == 0x0A ||
                c == 0x0D ||
                (c >= 0x20 && c <= 0xD7FF) ||
                (c >= 0xE000 && c <= 0xFFFD) ||
                (c >= 0x10000 && c <= 0x10FFFF);
    }

    static Boolean isFormValid(CharSequence email, CharSequence password, CharSequence confirmPassword, CharSequence nickname){
        // A length is never negative, so the result is true exactly when the email field is
        // non-empty.
        return email.length() > 0 && password.length() >= 0 && confirmPassword.length() >= 0
                && nickname.length() >= 0;
    }

    /**
     * Each of the four text streams emits its current text on subscription, so the button state is
     * set right away and recomputed on every edit in any field.
     */
    private void bindInputs() {
        Observable.combineLatest(
                RxTextView.textChanges(emailInput),
                RxTextView.textChanges(passwordInput),
                RxTextView.textChanges(confirmPasswordInput),
                RxTextView.textChanges(nicknameInput),
                (email, password, confirmPassword, nickname) -> isFormValid(email, password, confirmPassword, nickname)
        )
                .compose(bindToLifecycle())
                .subscribe(enabled -> updateSubmitButton(enabled));
    }
}
