/*
 * Second registration step, reached once the code has been sent for the phone given in "phoneStr".
 * It collects the code, a password and its confirmation, and it starts a 60-second resend
 * countdown from initListeners. The submit button is enabled only when the code has 6 characters
 * and both passwords are non-empty. A click checks that the two passwords match and then calls
 * presenter.register("1", true). Resend results come back through showMessage, which either
 * restores the send button after an error or disables it and restarts the countdown. On
 * onAuthSuccess the ListenerHub listeners are cleared and the screen finishes.
 */
package com.eldero.android.product.base.user.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.Toast;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.countdown.Countdown;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.product.R;
import com.eldero.android.product.listener.ListenerHub;
import com.eldero.android.product.base.user.mvp.UserContract;
import com.eldero.android.product.base.user.mvp.UserPresenterImpl;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ViewInject;

import rx.Observable;
import rx.Subscriber;

/**
 * description:手机号注册第二步
 */
public class UserPhoneRegisterTwo extends BaseActivity<UserContract.UserPresenter> implements UserContract.UserView {

	@ViewInject(R.id.user_register_code)
	private EditTextWithDelete codeInput;

	@ViewInject(R.id.user_register_password)
	private EditTextWithDelete passwordInput;

	@ViewInject(R.id.user_register_confirm_password)
	private EditTextWithDelete confirmPasswordInput;

	@ViewInject(R.id.sendcode_btn)
	private Button sendCodeButton;

	@ViewInject(R.id.user_register_submit)
	private Button submitButton;

	/**
	 * Comes only from the intent and is what getPhone returns to the presenter; it is null if the
	 * extra is missing.
	 */
	private String phone;

	@Override
	protected int getLayoutId() {
		return R.layout.user_phone_register_writepass;
	}

	@Override
	protected void initData() {
		phone = getIntent().getStringExtra("phoneStr");
		titleView.setText(R.string.user_register_title);
		bindInputValidation();
		bindClickEvents();
	}

	@Override
	protected void initListeners() {
		// A code was already sent by the previous step, so the countdown starts as soon as the
		// screen opens.
		startCodeCountdown();
	}

	@Override
	public void showError(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void initViews() {
		presenter = new UserPresenterImpl();
	}




	/**
	 * 绑定输入框验证
	 */
	private void bindInputValidation() {
		Observable<CharSequence> codeValidation = RxTextView.textChanges(codeInput);
		Observable<CharSequence> passwordValidation = RxTextView.textChanges(passwordInput);
		Observable<CharSequence> confirmPasswordValidation = RxTextView.textChanges(confirmPasswordInput);
		// Validity is recomputed whenever any of the three fields changes, once all three have
		// emitted.
		Observable.combineLatest(codeValidation, passwordValidation, confirmPasswordValidation, UserPhoneRegisterTwo::isValidForm)
				.compose(bindToLifecycle()).subscribe(this::setSubmitEnabled);
	}

	/**
	 * 绑定按钮事件
	 */
	private void bindClickEvents() {
		// This button asks for a new code through requestCode. Registration itself is bound to
		// submitButton.
		RxView.clicks(sendCodeButton).compose(bindToLifecycle())
				.throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(this::requestCode);
		// throttleFirst keeps the first click and drops the others within 500 ms, so a double tap
		// sends one registration request.
		RxView.clicks(submitButton).compose(bindToLifecycle())
				.throttleFirst(500L, TimeUnit.MILLISECONDS).map(this::isPasswordConfirmed)
				.subscribe(this::onPasswordChecked);
	}

	/**
	 * 开启重新获取验证码倒计时
	 */
	private void startCodeCountdown() {
		// The callback shows each number it receives and resets the button on completion. Errors are
		// ignored.
		Countdown.countdown(60).compose(bindToLifecycle()).doOnSubscribe(this::showCountdownStart)
				.subscribe(new Subscriber<Integer>() {
					// An error ends the countdown without resetting the button.
					@Override
					public void onError(Throwable e) {}
					@Override
					public void onCompleted() {
						resetSendCodeButton();
					}
					@Override
					public void onNext(Integer num) {
						// Each tick formats the received number into the countdown string.
						sendCodeButton.setText(String.format(getString(R.string.user_code_countdown), num));
					}
				});
	}

	/**
	 * 显示倒计时初始秒数
	 */
	final void showCountdownStart() {
		// Fills in the starting value before the first tick arrives; the 60 here must match
		// Countdown.countdown(60).
		sendCodeButton.setText(String.format(getString(R.string.user_code_countdown), Integer.valueOf(60)));
	}

	/**
	 * 倒计时结束后重置验证码按钮
	 */
	private void resetSendCodeButton() {
		// Colors are paired with states by index: white when pressed, theme color otherwise. The
		// empty state set matches every state, so it must stay last or it would hide the pressed
		// color.
		int[] colors = new int[] {Color.parseColor("#ffffff"), ContextCompat.getColor(this, R.color.app_theme_color)};
		int[][] states = new int[2][];
		states[0] = new int[] {android.R.attr.state_pressed};
		states[1] = new int[] {};
		ColorStateList sendCodeBtnColor = new ColorStateList(states, colors);
		sendCodeButton.setTextColor(sendCodeBtnColor);
		sendCodeButton.setText(R.string.user_phone_register_regain_code);
		sendCodeButton.setEnabled(true);
		sendCodeButton.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
	}

	/**
	 * 设置提交按钮状态
	 */
	private void setSubmitEnabled(Boolean valid) {
		submitButton.setEnabled(valid);
		submitButton.setBackgroundResource(valid?R.drawable.general_btn_selector:R.drawable.user_btn_unclickable_selector);
	}

	/**
	 * 校验输入
	 */
	static Boolean isValidForm(CharSequence code, CharSequence password, CharSequence confirmPassword) {
		// For example, code "123456" with "abc" and "abd" passes here, and the mismatch is caught
		// only at submit; a 5-character code fails.
		return code.length() == 6 && password.length() > 0 && confirmPassword.length() > 0;
	}

	/**
	 * 检查两次输入的密码是否一致
	 */
	private Boolean isPasswordConfirmed(Void v) {
		// Compares the exact text at click time, so leading or trailing spaces count.
		return getPassword().equals(confirmPasswordInput.getText().toString());
	}

	/**
	 * 两次密码一致时提交注册，否则提示
	 */
	private void onPasswordChecked(Boolean match) {
		if (match) {
			// The second argument is true here and false in UserPhoneUpdatePass, where the same
			// presenter call is used.
			presenter.register("1", true);
		} else {
			Toast.makeText(this, "两次输入的密码不一样", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 发送验证码
	 */
	private void requestCode(Void v) {
		presenter.sendVerifyCode();
	}

	@Override
	public void onAuthSuccess() {
		// Clearing the hub runs the finish actions that the login screens registered in their
		// initListeners.
		ListenerHub.INSTANCE.clear();
		finish();
	}


	@Override
	public String getName() {
		return "";
	}

	@Override
	public String getPhone() {
		// The presenter reads this phone from the intent, not from an input field.
		return phone;
	}

	@Override
	public String getPassword() {
		return passwordInput.getText().toString();
	}

	@Override
	public String getCode() {
		return codeInput.getText().toString();
	}

	@Override
	public void showInvalidInput() {

	}

	@Override
	public void showMessage(String msg) {
		// A non-empty message reports a failed resend; the button is restored at once so the user
		// can try again.
		if (null != msg && !"".equals(msg)) {
			showError(msg);
			resetSendCodeButton();
		} else {
			// Greys out and disables the button for the new countdown, which re-enables it in
			// onCompleted.
			sendCodeButton.setTextColor(Color.parseColor("#C8CED4"));
			sendCodeButton.setEnabled(false);
			sendCodeButton.setBackgroundResource(R.drawable.user_sendcode_btn_unclickable_selector);
			startCodeCountdown();
		}
	}
}
