/*
 * Runs the credential call for registration off the UI thread. It builds a LoginInfo from the
 * activity's phone and the given account, then passes it with the password, the verification code
 * and the selected user type to activity.requester.loginWithCredentials. No result is handled
 * here.
 */
package com.brivitor.framework.activity;

import logic.vo.LoginInfo;

/**
 * 注册线程
 * 
 * 
 */
final class RegisterThread extends Thread {
	/** 帐号 */
	private final String account;
	/** 密码 */
	private final String password;
	/** 用户注册界面引用 */
	private UserRegisterActivity activity;

	/**
	 * 构造注册线程
	 * 
	 * @param account
	 *            帐号
	 * @param password
	 *            密码
	 */
	RegisterThread(UserRegisterActivity activity, String account,
			String password) {
		this.activity = activity;
		this.account = account;
		this.password = password;
	}

	@Override
	public final void run() {
		// 登录信息
		LoginInfo info = new LoginInfo(1, activity.phone,
				account);
		activity.requester.loginWithCredentials(info, password,
				activity.verifyCode, activity.selectedType);
	}
}
