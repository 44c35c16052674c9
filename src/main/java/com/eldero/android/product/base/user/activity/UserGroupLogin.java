/*
 * Login screen that offers phone-and-password login plus third-party authorization through QQ,
 * Sina Weibo and WeChat. The click handlers each take a View and start work through the presenter
 * created in initViews. The presenter reads the typed values through getPhone and getPassword and
 * reports back through onAuthSuccess, showError or showInvalidInput. A ProgressDialog is opened
 * before each login request and dismissed by those callbacks or by onResume. The login button
 * stays enabled only while the account has exactly 11 characters and the password is non-empty.
 */
package com.eldero.android.product.base.user.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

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
 * description:组合登录视图
 */
public class UserGroupLogin extends BaseActivity<UserContract.UserPresenter> implements UserContract.UserView {
	@ViewInject(R.id.user_login_account)
	private EditTextWithDelete accountInput;

	@ViewInject(R.id.user_login_password)
	private EditTextWithDelete passwordInput;

	@ViewInject(R.id.user_login_btn)
	private Button loginButton;

	/**
	 * Replaced with a new dialog on each login attempt and null until the first one, which is why
	 * onResume and showInvalidInput check for null before dismissing.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected int getLayoutId() {
		return R.layout.user_group_login;
	}

	@Override
	protected void initData() {
		titleView.setText(getString(R.string.user_login_title));
		bindInputValidation();
	}

	@Override
	protected void initListeners() {
		// Registers this screen's finish action as the hub's clear listener; the registration and
		// password-reset screens call ListenerHub.INSTANCE.clear() when they succeed.
		ListenerHub.INSTANCE.setClearListener(UserGroupLoginFinishAction.create(this));
	}

	@Override
	public void showError(String msg) {
		progressDialog.dismiss();
		// A null or empty message only closes the dialog and shows no toast.
		if (null != msg && !"".equals(msg))
			Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void initViews() {
		// Every click handler calls this presenter, so it must be assigned before any of them can
		// run.
		presenter = new UserPresenterImpl();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes a dialog that is still showing when the activity returns to the foreground.
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	/**
	 * 密码登录
	 *
	 */
	public void loginClick(View view) {
		progressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait));
		progressDialog.setCanceledOnTouchOutside(true);
		// "1" is the login type for password login; the third-party handlers pass "2", "3" and
		// "5".
		presenter.loginByPassword("1");
	}

	/**
	 * 绑定输入框验证
	 */
	private void bindInputValidation() {
		Observable<CharSequence> loginPhoneValidation = RxTextView.textChanges(accountInput);
		Observable<CharSequence> loginPasswordValidation = RxTextView.textChanges(passwordInput);
		// combineLatest recomputes validity whenever either field changes, and only after both
		// fields have emitted at least once. Because textChanges emits the current text on
		// subscribe, the button state is set right away.
		Observable.combineLatest(loginPhoneValidation, loginPasswordValidation, UserGroupLogin::isValidInput)
				.compose(bindToLifecycle()).subscribe(this::setLoginButtonEnabled);
	}



	/**
	 * 功能：qq授权登录
	 *
	 */
	public void qqClick(View view) {
		login(QQ.NAME,"2");
	}

	/**
	 * 功能：新浪授权登录
	 *
	 */
	public void sinaClick(View view) {
		login(SinaWeibo.NAME,"3");
	}

	/**
	 * 功能：微信授权登录
	 *
	 */
	public void wechatClick(View view) {
		try {
			// When WeChat is absent, getPackageInfo normally throws NameNotFoundException, so the
			// catch block shows the same not-installed toast as the null branch.
			PackageInfo info = getPackageManager().getPackageInfo("com.tencent.mm", 0);
			if (info == null)
				Toast.makeText(getApplicationContext(), "您当前手机暂无安装微信客户端！", Toast.LENGTH_SHORT).show();
			else
				login(Wechat.NAME,"5");
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "您当前手机暂无安装微信客户端！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 功能：注册
	 *
	 */
	public void registerClick(View view) {
		startActivity(new Intent(this, UserPhoneRegisterOne.class));
	}

	/**
	 * 功能：从登陆页面的手机号码跳转到取回密码页面，带过去用户名
	 *
	 */
	public void updatepassClick(View view) {
		// A valid phone is passed as "phoneStr", which makes UserPhoneRegisterOne run in its
		// password-recovery mode. An invalid one goes through showInvalidInput, which may run
		// before any dialog exists.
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

	/**
	 * Shared by the three third-party handlers; platformName is the ShareSDK platform constant and
	 * loginType is forwarded to the presenter unchanged.
	 */
	private void login(String platformName, String loginType){
		progressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait));
		progressDialog.setCanceledOnTouchOutside(true);
		presenter.loginThirdParty(platformName,loginType);
	}

	@Override
	public String getName() {
		return null;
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
		return null;
	}

	@Override
	public void showInvalidInput() {
		// The dialog is null when this is reached from updatepassClick before any login attempt.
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
		// Enabled state and background are switched together so the button never looks clickable
		// while it is disabled.
		loginButton.setBackgroundResource(valid?R.drawable.general_btn_selector:R.drawable.user_btn_unclickable_selector);
	}

	/**
	 * 验证输入
	 */
	static Boolean isValidInput(CharSequence phone, CharSequence password) {
		// Only lengths are checked, not digits. For example, "13800000000" (11 characters) with
		// password "a" gives true, while a 10-character account gives false.
		return phone.length() == 11 && password.length() > 0;
	}
}
