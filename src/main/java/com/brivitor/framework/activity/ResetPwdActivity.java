/*
 * Last step of a password reset. onCreate takes the phone number and verification code from the
 * starting intent's extras, and submitPassword checks the new password and hands it to
 * ResetPwdThread. goToMain starts MainFrontActivity with this screen's own intent, so its extras
 * travel along.
 */
package com.brivitor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import com.brivitor.a9513.client.R;

import logic.util.AppUtils;
import logic.util.DisplayUtil;

/**
 * 找回密码
 */
public class ResetPwdActivity extends CommTitleActivity {
	private Button submitButton;
	EditText passwordInput;
	String verifyCode;
	String phone;
	Handler resetPwdHandler = new ResetPwdHandler(this);

	static void goToMain(ResetPwdActivity resetPwd) {
		Intent intent = resetPwd.getIntent();
		// Without this fallback, setClass would be called on null.
		if(intent == null) {
			intent = new Intent();
		}
		// setClass keeps the extras, so phone and verify_code go on to MainFrontActivity.
		intent.setClass(resetPwd, MainFrontActivity.class);
		resetPwd.startActivity(intent);
	}

	// Checks the new password and submits it in the background
	static void submitPassword(ResetPwdActivity resetPwd) {
		AppUtils.hideKeyboard(resetPwd);
		// Without both extras the tap does nothing and shows no message.
		if(resetPwd.verifyCode != null && resetPwd.phone != null) {
			String newPassword = resetPwd.passwordInput.getText().toString().trim();
			// Passwords shorter than five characters after trimming are rejected with a toast.
			if(newPassword.length() < 5) {
				DisplayUtil.showToast(resetPwd, "请输入5-20位密码");
			} else {
				resetPwd.showLoading("正在提交");
				new ResetPwdThread(resetPwd, newPassword).start();
			}
		}
	}

	@Override
	protected final void initViews() {
	}
	
	@Override
	protected final void initViews2() {
		super.initViews2();
		passwordInput = (EditText)findViewById(R.id.input_reset_pwd);
		submitButton = (Button)findViewById(R.id.find_submit_btn);
		submitButton.setOnClickListener(new ResetPwdSendClickListener(this));
		// Focus starts in the password field.
		passwordInput.requestFocus();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitle2(getString(R.string.title_reset_password));
		setContentView(R.layout.reset_password);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing extra gives null, which makes submitPassword do nothing.
		phone = intent.getStringExtra("phone");
		verifyCode = intent.getStringExtra("verify_code");
	}
}
