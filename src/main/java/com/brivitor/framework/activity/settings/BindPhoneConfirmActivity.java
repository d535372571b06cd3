/*
 * Second step of phone binding. It receives the phone number and the expected code through the
 * intent extras phone and verify_code, and it starts a ResendCodeTimer countdown while setting up
 * views. Submitting compares the typed code with the expected one on the device, and only a match
 * starts ConfirmCodeThread. The resend button starts ResendCodeThread, and replies come back
 * through bindPhoneConfirmHandler.
 */
package com.brivitor.framework.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brivitor.framework.R;
import com.brivitor.framework.activity.CommTitleActivity;

import logic.session.LoginSession;
import logic.util.AppUtils;
import logic.util.DisplayUtil;
import logic.vo.User;

public class BindPhoneConfirmActivity extends CommTitleActivity {
	String phone;
	String verifyCode;
	long userIdx = 0;

	Handler bindPhoneConfirmHandler = new BindPhoneConfirmHandler(this);

	private EditText codeInput;
	/**
	 * Holds the resend_code button and is package-visible, unlike the other views.
	 */
	Button sendCodeButton;
	private Button submitButton;

	final void startCountdown() {
		// Each call creates and starts a new timer bound to this activity.
		ResendCodeTimer timer = new ResendCodeTimer(this);
		timer.start();
	}

	@Override
	protected final void onViewClick(final View v) {
		switch (v.getId()) {
		case R.id.submit_code:// 提交验证码
			AppUtils.hideKeyboard(this);
			String code = codeInput.getText().toString().trim();
			if (code.length() > 0) {
				// The trimmed input is compared exactly with the code from the intent; a null
				// verifyCode never matches.
				if (code.equals(verifyCode)) {
					showLoading("提交验证");
					new ConfirmCodeThread(this, code).start();
				} else {
					DisplayUtil.showToast(this, "验证码输入错误");
				}
			} else {
				DisplayUtil.showToast(this, "请输入验证码");
			}
			break;
		case R.id.resend_code:// 重新获取验证码
			AppUtils.hideKeyboard(this);
			// Resending is allowed only for an 11-character number, the same rule as in
			// BindPhoneActivity.
			if (phone.length() == 11) {
				showLoading("获取验证码");
				new ResendCodeThread(this).start();
			}
			break;
		case R.id.back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected final void initViews2() {
		codeInput = (EditText) findViewById(R.id.code);
		sendCodeButton = (Button) findViewById(R.id.resend_code);
		submitButton = (Button) findViewById(R.id.submit_code);
		// The countdown starts as soon as the buttons are looked up, before the base class's
		// initViews2 runs.
		startCountdown();
		super.initViews2();
	}

	@Override
	protected final void initListeners() {
		super.initListeners();
		sendCodeButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		setTitle2(getString(R.string.title_mob_confirm));
		setContentView(R.layout.bind_phone_confirm_activity);
		super.onCreate(savedInstanceState);

		if (LoginSession.isLoggedIn()) {
			User user = LoginSession.getInstance().loadUser();
			this.userIdx = user.idx;
		}
		// The extras are read after super.onCreate, and both click branches depend on them being
		// set.
		Intent it = getIntent();
		phone = it.getStringExtra("phone");
		verifyCode = it.getStringExtra("verify_code");
	}
}
