/*
 * Click listener for the login button that applies the same two-second guard on Login.loginTime,
 * then checks input with Login.checkInput and, if it passes, hides the keyboard, shows a progress
 * message and calls Login.doLogin.
 */
package com.brivitor.framework.activity;

import android.view.View;

import logic.util.AppUtils;

final class LoginClickListener2 implements View.OnClickListener {

	private Login login;

	/**
	 * Instantiates a new login click listener.
	 *
	 * @param login the login
	 */
	LoginClickListener2(Login login) {
		this.login = login;
	}

	@Override
	public final void onClick(final View v) {
		long now = System.currentTimeMillis();
		if (now - login.loginTime > 2000L) {
			// The timestamp is updated before validation, so even a failed check starts a new
			// two-second window.
			login.loginTime = System.currentTimeMillis();
			if (Login.checkInput(login)) {
				AppUtils.hideKeyboard(login);
				login.showMessage("正在登录");
				Login.doLogin(login);
			}
		}
	}
}
