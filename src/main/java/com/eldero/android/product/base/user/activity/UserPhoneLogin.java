/*
 * Phone-and-password login screen whose clicks are wired as RxView streams in bindClickEvents
 * rather than as View handlers. A login click opens a progress dialog and calls
 * presenter.loginByPassword("1"), and the presenter reads getPhone and getPassword. The register
 * link opens UserPhoneRegisterOne empty. The forgot-password link opens the same screen with the
 * phone as "phoneStr", but only if the phone is valid. Input validation gates the login button, so
 * a click only reaches login while the account has 11 characters and the password is non-empty.
 */
package com.eldero.android.product.base.user.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.util.StringUtils;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.product.R;
import com.eldero.android.product.listener.ListenerHub;
import com.eldero.android.product.base.user.mvp.UserContract;
import com.eldero.android.product.base.user.mvp.UserPresenterImpl;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import org.xutils.view.annotation.ViewInject;

import rx.Observable;

/**
 * description:手机号登录
 */
public class UserPhoneLogin extends BaseActivity<UserContract.UserPresenter> implements UserContract.UserView {
	@ViewInject(R.id.user_login_account)
	private EditTextWithDelete accountInput;

	@ViewInject(R.id.user_login_password)
	private EditTextWithDelete passwordInput;

	@ViewInject(R.id.user_login_btn)
	private Button loginButton;

	@ViewInject(R.id.user_register_txt)
	private TextView registerLink;

	@ViewInject(R.id.user_updatepass_txt)
	private TextView forgetPasswordLink;

	/**
	 * Created by login and null until then; showInvalidInput checks for null because the
	 * forgot-password path can call it first.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected int getLayoutId() {
		return R.layout.user_phone_login;
	}

	@Override
	protected void initData() {
		titleView.setText(R.string.user_login_title);
		bindInputValidation();
		// Runs after bindInputValidation, so the button has its initial enabled state before
		// clicks are subscribed.
		bindClickEvents();
	}

	@Override
	protected void initListeners() {
		// Registers this screen's finish action with the hub that the registration and
		// password-reset screens clear on success.
		ListenerHub.INSTANCE.setClearListener(UserPhoneLoginFinishAction.create(this));
	}

	@Override
	public void showError(String msg) {
		progressDialog.dismiss();
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void initViews() {
		presenter = new UserPresenterImpl();
	}


	/**
	 * The Void argument is the item emitted by RxView.clicks and is not used.
	 */
	private void login(Void v) {
		progressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait));
		progressDialog.setCanceledOnTouchOutside(true);
		presenter.loginByPassword("1");
	}

	/**
	 * 绑定输入框验证
	 */
	private void bindInputValidation() {
		Observable<CharSequence> loginPhoneValidation = RxTextView.textChanges(accountInput);
		Observable<CharSequence> loginPasswordValidation = RxTextView.textChanges(passwordInput);
		Observable.combineLatest(loginPhoneValidation, loginPasswordValidation, UserPhoneLogin::isValidInput)
				.compose(bindToLifecycle()).subscribe(this::setLoginButtonEnabled);
	}

	/**
	 * 绑定按钮点击事件
	 */
	private void bindClickEvents() {
		// A disabled button receives no clicks, so this stream only fires while isValidInput
		// holds.
		RxView.clicks(loginButton).compose(bindToLifecycle()).subscribe(this::login);
		RxView.clicks(registerLink).compose(bindToLifecycle()).subscribe(this::goToRegister);
		RxView.clicks(forgetPasswordLink).compose(bindToLifecycle()).subscribe(this::checkPhoneAndRegister);
	}

	/**
	 * Passing "phoneStr" makes UserPhoneRegisterOne lock the phone field and continue to
	 * UserPhoneUpdatePass instead of registration.
	 */
	private void checkPhoneAndRegister(Void v) {
		if (!StringUtils.isPhoneNumber(getPhone()))
			showInvalidInput();
		else
			startActivity(new Intent(this, UserPhoneRegisterOne.class).putExtra("phoneStr", getPhone()));
	}

	@Override
	public void onAuthSuccess() {
		progressDialog.dismiss();
		finish();
	}

	@Override
	public String getName() {
		// Returns an empty string rather than null.
		return "";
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
	public String getCode() {
		return "";
	}

	@Override
	public void showInvalidInput() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		Toast.makeText(getApplicationContext(), getString(R.string.user_phone_error), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showMessage(String msg) {
	}

	/**
	 * 根据输入是否有效设置登录按钮状态
	 */
	private void setLoginButtonEnabled(Boolean valid) {
		loginButton.setEnabled(valid);
		loginButton.setBackgroundResource(valid?R.drawable.general_btn_selector:R.drawable.user_btn_unclickable_selector);
	}

	/**
	 * 验证输入
	 */
	static Boolean isValidInput(CharSequence phone, CharSequence password) {
		// Length test only. "13800000000" plus any non-empty password passes; 12 characters or an
		// empty password fails.
		return phone.length() == 11 && password.length() > 0;
	}

	private void goToRegister(Void v) {
		startActivity(new Intent(this, UserPhoneRegisterOne.class));
	}
}
