/*
 * Click listener on the Login screen that hides the keyboard and calls the presenter's initQqAuth,
 * but only when more than two seconds have passed since Login.loginTime.
 */
package com.brivitor.framework.activity;

import android.view.View;

import logic.util.AppUtils;

final class GuardedClickListener implements View.OnClickListener {

	private Login login;

	/**
	 * Instantiates a new guarded click listener.
	 * 
	 * @param login
	 *            the login
	 */
	GuardedClickListener(Login login) {
		this.login = login;
	}

	@Override
	public final void onClick(final View v) {
		long now = System.currentTimeMillis();
		// loginTime is also read and written by LoginClickListener2, so a click accepted here
		// blocks that listener for 2000 ms too.
		if (now - login.loginTime > 2000L) {
			login.loginTime = System.currentTimeMillis();
			AppUtils.hideKeyboard(login);
			login.loginPresenter.initQqAuth();
		}
	}
}
