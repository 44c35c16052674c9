/*
 * Password-reset screen for the phone number passed as the "phone" extra by UserPhoneRegisterOne.
 * It collects the code and a new password, with the submit button enabled only when the code has 6
 * characters and the password is non-empty. Submit calls presenter.register("1", false). The
 * code-resend flow works as in UserPhoneRegisterTwo: a 60-second countdown starts in
 * initListeners, and showMessage either restores the button or restarts the countdown. Unlike that
 * screen, clicks use plain View listeners, and requestCode disables the send button itself before
 * asking for a code. On success the ListenerHub listeners are cleared and the screen finishes.
 */
package com.eldero.android.product.base.user.activity;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.countdown.Countdown;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.product.R;
import com.eldero.android.product.listener.ListenerHub;
import com.eldero.android.product.base.user.mvp.UserContract;
import com.eldero.android.product.base.user.mvp.UserPresenterImpl;
import com.jakewharton.rxbinding.widget.RxTextView;

import org.xutils.view.annotation.ViewInject;

import rx.Observable;
import rx.Subscriber;

/**
 * description:手机号找回密码
 */
public class UserPhoneUpdatePass extends BaseActivity<UserContract.UserPresenter> implements UserContract.UserView {

	@ViewInject(R.id.user_register_code)
	private EditTextWithDelete codeInput;

	@ViewInject(R.id.user_register_password)
	private EditTextWithDelete passwordInput;

	@ViewInject(R.id.sendcode_btn)
	private Button sendCodeButton;

	@ViewInject(R.id.user_register_submit)
	private Button submitButton;

	/**
	 * The "" default is overwritten in initData, where getStringExtra gives null if the extra is
	 * absent.
	 */
	private String phone = "";

	@Override
	protected int getLayoutId() {
		return R.layout.user_phone_update_pass;
	}

	@Override
	protected void initData() {
		// Reads the "phone" key, not "phoneStr", matching what UserPhoneRegisterOne puts in
		// recovery mode.
		phone = getIntent().getStringExtra("phone");
		titleView.setText(R.string.user_phone_updatepass);
		bindInputValidation();
		// The send button asks for a code. submitButton performs the reset through
		// onSubmitClick.
		sendCodeButton.setOnClickListener(this::requestCode);
		submitButton.setOnClickListener(this::onSubmitClick);

	}

	@Override
	protected void initListeners() {
		// A code was sent before this screen opened, so the resend countdown begins immediately.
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



	private void onSubmitClick(View v) {
		// Uses the same presenter call as registration, with false as the second argument.
		presenter.register("1", false);
	}

	/**
	 * 绑定输入框验证
	 */
	private void bindInputValidation() {
		Observable<CharSequence> codeValidation = RxTextView.textChanges(codeInput);
		Observable<CharSequence> passwordValidation = RxTextView.textChanges(passwordInput);
		// Validity is recomputed whenever either field changes; this screen has no confirmation
		// field.
		Observable.combineLatest(codeValidation, passwordValidation, UserPhoneUpdatePass::isValidInput)
				.compose(bindToLifecycle()).subscribe(this::setSubmitEnabled);
	}

	/**
	 * 开启重新获取验证码倒计时
	 */
	private void startCodeCountdown() {
		// A countdown error is ignored; completion restores the send button, and each tick updates
		// its label.
		Countdown.countdown(60).compose(bindToLifecycle()).doOnSubscribe(this::showCountdownStart)
				.subscribe(new Subscriber<Integer>() {
					@Override
					public void onError(Throwable e) {}
					@Override
					public void onCompleted() {
						resetSendCodeButton();
					}
					@Override
					public void onNext(Integer num) {
						sendCodeButton.setText(String.format(getString(R.string.user_code_countdown), num));
					}
				});
	}

	/**
	 * 显示倒计时初始秒数
	 */
	final void showCountdownStart() {
		// Shows the start value before the first tick; keep it equal to the countdown length.
		sendCodeButton.setText(String.format(getString(R.string.user_code_countdown), Integer.valueOf(60)));
	}

	/**
	 * 倒计时结束后重置验证码按钮
	 */
	private void resetSendCodeButton() {
		// Pressed text is white and all other states use the theme color. The empty state set must
		// stay last because it matches everything.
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
	 * 验证输入数据
	 */
	static Boolean isValidInput(CharSequence code, CharSequence password) {
		// For example, code "123456" with password "x" passes; "12345" or an empty password fails.
		return code.length() == 6 && password.length() > 0;
	}

	private void requestCode(View v) {
		// Disabling first blocks repeat sends while the request is pending; showMessage or the end
		// of the countdown turns the button back on.
		sendCodeButton.setEnabled(false);
		presenter.sendVerifyCode();
	}

	@Override
	public void onAuthSuccess() {
		// Clearing the hub runs the finish actions registered by the login screens.
		ListenerHub.INSTANCE.clear();
		finish();
	}


	@Override
	public String getName() {
		// Returns null, while UserPhoneRegisterTwo returns "" here.
		return null;
	}

	@Override
	public String getPhone() {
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
		// A non-empty message means the resend failed, so the error is shown and the button is
		// restored.
		if(null != msg && !"".equals(msg)){
			showError(msg);
			resetSendCodeButton();
		}else{
			// On success the button is greyed and stays disabled until the restarted countdown
			// completes.
			sendCodeButton.setTextColor(Color.parseColor("#C8CED4"));
			sendCodeButton.setEnabled(false);
			sendCodeButton.setBackgroundResource(R.drawable.user_sendcode_btn_unclickable_selector);
			startCodeCountdown();
		}
	}
}
