/*
 * Click listener that opens FindPwdActivity from the Login screen it holds, using an explicit
 * intent with Login as the context.
 */
package com.brivitor.framework.activity;

import android.content.Intent;
import android.view.View;

final class FindPwdClickListener2 implements View.OnClickListener {
	private Login login;

	FindPwdClickListener2(Login main) {
		this.login = main;
	}

	@Override
	public final void onClick(final View v) {
		Intent intent = new Intent();
		intent.setClass(login, FindPwdActivity.class);
		login.startActivity(intent);
	}

}
