/*
 * First step shared by registration and password recovery: it collects a phone number and requests
 * a verification code for it. If the intent carries a non-empty "phoneStr", the field is filled
 * and locked and the send button is enabled at once. Otherwise the button follows an 11-character
 * length check. A click calls presenter.sendVerifyCode, and the presenter answers through
 * showMessage. An empty message moves on to UserPhoneUpdatePass in recovery mode or
 * UserPhoneRegisterTwo in registration mode and then finishes this screen; a non-empty one is
 * shown as a toast.
 */
package com.eldero.android.product.base.user.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.Toast;

import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.EditTextWithDelete;
import com.eldero.android.product.R;
import com.eldero.android.product.base.user.mvp.UserContract;
import com.eldero.android.product.base.user.mvp.UserPresenterImpl;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import org.xutils.view.annotation.ViewInject;

/**
 * description:手机号注册第一步
 */
public class UserPhoneRegisterOne extends BaseActivity<UserContract.UserPresenter> implements UserContract.UserView {
	@ViewInject(R.id.user_register_phone)
	private EditTextWithDelete phoneInput;

	@ViewInject(R.id.user_sendcode_btn)
	private Button sendCodeButton;

	/**
	 * A non-null, non-empty value selects recovery mode, both here and in showMessage.
	 */
	private String presetPhone;

	@Override
	protected int getLayoutId() {
		return R.layout.user_phone_register_writephone;
	}

	@Override
	protected void initData() {
		presetPhone = getIntent().getStringExtra("phoneStr");
		if (presetPhone != null && !"".equals(presetPhone)) {
			titleView.setText("获取");
			phoneInput.setText(presetPhone);
			phoneInput.setEnabled(false);
			// Clears the field's compound drawables while it is locked to the preset number.
			phoneInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			sendCodeButton.setBackgroundResource(R.drawable.general_btn_selector);
			sendCodeButton.setEnabled(true);
		} else {
			titleView.setText(R.string.user_register_title);
			// Each change to the text maps to an 11-character check that enables or disables the
			// send button; an empty field gives false.
			RxTextView.textChanges(phoneInput).compose(bindToLifecycle()).map(UserPhoneRegisterOne::isValidPhone)
					.subscribe(this::setSendCodeButtonEnabled);
		}
		// Bound in both modes, so the presenter always reads the phone back through getPhone.
		RxView.clicks(sendCodeButton).compose(bindToLifecycle()).subscribe(this::requestCode);
	}

	@Override
	protected void initListeners() {}

	@Override
	public void showError(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void initViews() {
		presenter = new UserPresenterImpl();
	}


	@Override
	public void onAuthSuccess() {}

	/**
	 * 请求验证码
	 */
	private void requestCode(Void v) {
		presenter.sendVerifyCode();
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public String getPhone() {
		return phoneInput.getText().toString();
	}

	@Override
	public String getPassword() {
		return "";
	}

	@Override
	public String getCode() {
		return "";
	}

	@Override
	public void showInvalidInput() {
		Toast.makeText(getApplicationContext(), getString(R.string.user_phone_error), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showMessage(String msg) {
		// A non-empty message is treated as an error; a null or empty one means the code was sent.
		if (null != msg && !"".equals(msg))
			showError(msg);
		else {
			// The extra keys differ by target: UserPhoneUpdatePass reads "phone" and
			// UserPhoneRegisterTwo reads "phoneStr".
			if (presetPhone != null && !"".equals(presetPhone))
				startActivity(new Intent(this, UserPhoneUpdatePass.class).putExtra("phone", getPhone()));
			else
				startActivity(new Intent(this, UserPhoneRegisterTwo.class).putExtra("phoneStr", getPhone()));
			// Finishing removes this step from the back stack once the next screen has started.
			finish();
		}
	}

	/**
	 * 根据输入状态决定发送验证码按钮
	 */
	private void setSendCodeButtonEnabled(Boolean valid) {
		sendCodeButton.setEnabled(valid);
		sendCodeButton.setBackgroundResource(valid?R.drawable.general_btn_selector:R.drawable.user_btn_unclickable_selector);
	}

	/**
	 * 验证输入的手机号码
	 */
	private static Boolean isValidPhone(CharSequence phone) {
		// Length only; "1380000000" (10 characters) fails and "13800000000" passes.
		return phone.length() == 11;
	}
}
