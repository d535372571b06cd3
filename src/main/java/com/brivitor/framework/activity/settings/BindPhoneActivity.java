/*
 * First step of phone binding. The user types a number, and the send-code button, once the checks
 * pass, shows a loading indicator and starts SendVerifyCodeThread with this activity. Results come
 * back through bindPhoneHandler, a BindPhoneHandler bound to this instance. phone and userIdx are
 * package-visible fields, set here before the thread starts.
 */
package com.brivitor.framework.activity.settings;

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

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends CommTitleActivity {
	String phone;
	/**
	 * Stays 0 when no user is logged in, which turns the send-code click into a no-op.
	 */
	long userIdx = 0;

	Handler bindPhoneHandler = new BindPhoneHandler(this);

	private EditText phoneInput;
	private Button sendCodeButton;

	@Override
	protected final void onViewClick(final View v) {
		switch (v.getId()) {
		case R.id.send_code:// 发送验证码
			AppUtils.hideKeyboard(this);
			// Only a logged-in user with idx 1 or above may request a code; otherwise the click
			// does nothing, not even a toast.
			if (userIdx >= 1) {
				phone = phoneInput.getText().toString().trim();
				// The trimmed number must have exactly 11 characters; its content is not checked
				// here.
				if (phone.length() == 11) {
					showLoading("获取验证码");
					new SendVerifyCodeThread(this).start();
				} else {
					DisplayUtil.showToast(this, R.string.phone_length_error);
				}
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
		phoneInput = (EditText) findViewById(R.id.phone);
		sendCodeButton = (Button) findViewById(R.id.send_code);
		super.initViews2();
	}

	@Override
	protected final void initListeners() {
		super.initListeners();
		sendCodeButton.setOnClickListener(clickListener);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		setTitle2(getString(R.string.title_bind_phone));
		setContentView(R.layout.bind_phone_activity);
		super.onCreate(savedInstanceState);

		// userIdx is filled after super.onCreate, from the session's saved user.
		if (LoginSession.isLoggedIn()) {
			User user = LoginSession.getInstance().loadUser();
			this.userIdx = user.idx;
		}
	}
}
