/*
 * Each click opens registration through Login.openRegister, throttled by the login.loginTime
 * timestamp stored on the Login screen.
 */
package com.brivitor.framework.activity;

import android.view.View;

/**
 * 登陆点击监听器
 * 
 * 
 */
final class LoginClickListener implements View.OnClickListener {
	/** 直接登陆登陆界面 */
	private Login login;

	/**
	 * 构造登陆点击监听器
	 * 
	 * @param login
	 *            直接登陆登陆界面
	 */
	LoginClickListener(Login login) {
		this.login = login;
	}

	@Override
	public final void onClick(View v) {
		// 两秒内的重复点击不再提交
		if (System.currentTimeMillis() - login.loginTime > 2000) {
			login.loginTime = System.currentTimeMillis();
			Login.openRegister(login);
		}
	}
}
