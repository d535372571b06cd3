/*
 * Password change screen for the logged-in user. Submit checks that both trimmed fields have 5 to
 * 20 characters, then shows a loading indicator and starts ChangePasswordThread. Replies arrive in
 * onMessage, which hides the loader first. Code 32769 clears the fields, toasts success and clicks
 * the back button, and code 32770 toasts the text carried in obj.
 */
package com.brivitor.framework.activity.settings;

import android.os.Bundle;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brivitor.framework.R;
import com.brivitor.framework.activity.CommTitleActivity;

import logic.session.LoginSession;
import logic.util.DisplayUtil;
import logic.vo.User;

public class PassWordEdit extends CommTitleActivity {

	EditText passwordInput = null;
	EditText confirmInput = null;
	private CheckBox showPasswordBox = null;
	/**
	 * Taken from the session's saved user in onCreate.
	 */
	long userIdx = 0;

	private Button submitButton = null;

	@Override
	protected final void onMessage(Message msg) {
		// Hidden before the switch, so codes other than the two handled ones still end the loading
		// state.
		hideLoading();
		switch (msg.what) {
		case 32769:
			passwordInput.setText("");
			confirmInput.setText("");
			DisplayUtil.showToast(this, "修改密码成功,请记好您的新密码");
			backButton.performClick();
			break;
		case 32770:
			// obj must not be null for this code, since toString is called on it.
			String message = msg.obj.toString();
			DisplayUtil.showToast(this, message);
			break;
		}
	}

	@Override
	protected final void onViewClick(final View v) {
		switch (v.getId()) {
		case R.id.show_password:
			boolean show = showPasswordBox.isChecked();
			// 1 means hide: an unchecked box masks both fields with PasswordTransformationMethod,
			// and a checked box shows plain text through HideReturnsTransformationMethod.
			int ifHide = show ? 0 : 1;
			TransformationMethod hideReturnsTransformationMethod = HideReturnsTransformationMethod.getInstance();
			TransformationMethod passwordTransformationMethod = PasswordTransformationMethod.getInstance();
			passwordInput.setTransformationMethod(ifHide != 0 ? passwordTransformationMethod
					: hideReturnsTransformationMethod);
			confirmInput.setTransformationMethod(ifHide != 0 ? passwordTransformationMethod
					: hideReturnsTransformationMethod);
			break;
		case R.id.btn_submit:
			// Example: a 4-character password or a 21-character confirmation shows the length
			// toast, and no thread is started.
			if (passwordInput.getText().toString().trim().length() < 5
					|| confirmInput.getText().toString().trim().length() < 5
					|| passwordInput.getText().toString().trim().length() > 20
					|| confirmInput.getText().toString().trim().length() > 20
					) {
				DisplayUtil.showToast(this, "密码长度应为5-20位");
			} else {
				showLoading("正在提交修改密码...");
				new ChangePasswordThread(this).start();
			}
			break;
		default:
			super.onViewClick(v);
		}
	}

	@Override
	protected final void initViews2() {
		passwordInput = (EditText) findViewById(R.id.password);
		confirmInput = (EditText) findViewById(R.id.confirm);
		showPasswordBox = (CheckBox) findViewById(R.id.show_password);
		submitButton = (Button) findViewById(R.id.btn_submit);
		super.initViews2();
	}

	@Override
	protected final void initListeners() {
		super.initListeners();
		this.showPasswordBox.setOnClickListener(clickListener);
		this.submitButton.setOnClickListener(clickListener);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		if (!LoginSession.isLoggedIn()) {
			DisplayUtil.showToast(this, R.string.need_login_text);
			finish();
		}
		setTitle2(getString(R.string.title_password_edit));
		setContentView(R.layout.password_edit);

		// The user is read before super.onCreate, unlike the other settings screens, which read it
		// afterwards.
		User user = LoginSession.getInstance().loadUser();
		this.userIdx = user.idx;
		super.onCreate(savedInstanceState);
		this.initHandler();
	}
}
