/*
 * Turns login result messages into UI actions on the Login screen and always hides its loading
 * dialog first. Success (100006) shows a toast, closes the AppDisplay activity if one exists and
 * forwards 100006 to Login.resultHandler. It then writes version-keyed flags and the logged-in
 * user's idx to the config preferences and closes Login. Failure codes toast a server text or a
 * default, and 100013 also reopens registration. 100014 shows a verifying message.
 */
package com.brivitor.framework.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.brivitor.framework.view.room.AppDisplay;

import logic.session.LoginSession;
import logic.shared.PrefKeys;
import logic.util.AppUtils;
import logic.util.DisplayUtil;

/**
 * 登陆处理器
 * 
 * 
 */
final class LoginHandler extends Handler {
	/** 登陆界面引用 */
	private Login login;

	/*
	 * ============================== 构造方法 ==============================
	 */
	/**
	 * 构造登陆处理器
	 * 
	 * @param login
	 *            登陆界面引用
	 */
	LoginHandler(Login login) {
		this.login = login;
	}

	/*
	 * ============================== 覆写方法 ==============================
	 */
	@Override
	public final void handleMessage(Message msg) {
		// 取消登陆框
		login.hideLoading();

		// 消息码
		switch (msg.what) {
		// 登录用户登录成功返回
		case 100006:
			// 显示消息
			DisplayUtil.showToast(login, R.string.msg_login_success);

			// 设置成功
			if (AppDisplay.instance != null) {
				AppDisplay.instance.activity.finish();
			}
			if (Login.resultHandler != null) {
				Login.resultHandler.obtainMessage(100006)
						.sendToTarget();
			}

			login.prefs = login.getSharedPreferences(PrefKeys.CONFIG_NAME,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = login.prefs.edit();
			// Keys get the app version name appended, so each installed version keeps its own
			// first-run and auto-registration entries.
			editor.putBoolean(Login.isFirstKey
					+ AppUtils.getVersionName(login), false);
			editor.putBoolean("AUTOREG_USER"
					+ AppUtils.getVersionName(login.getApplicationContext()),
					false);

			// The user is read from LoginSession, so the session must already hold the logged-in
			// user when this message arrives.
			editor.putLong(
					"AUTO_REG_ACCOUNT"
							+ AppUtils
									.getVersionName(login.getApplicationContext()),
					LoginSession.getInstance().loadUser().idx);
			// commit writes synchronously, so the values are stored before the screen finishes.
			editor.commit();

			login.finish();
			break;
		// 登录失败
		case 100007:
			if (msg.obj != null) {
				String message = (String) msg.obj;
				if (!TextUtils.isEmpty(message)) {
					DisplayUtil.showToast(login, message);
					// Breaking here skips the default toast; a null or empty text falls through to
					// it.
					break;
				}
			}
			DisplayUtil.showToast(login, R.string.msg_failed_to_login);
			break;
		// 提示正在验证
		case 100014:
			login.showMessage("正在验证");
			break;
		// 提示登录失败
		case 100013:
			if (msg.obj != null) {
				DisplayUtil.showToast(login, msg.obj.toString());
			} else {
				DisplayUtil.showToast(login, R.string.msg_login_failed);
			}
			// Registration opens before Login finishes, so the user lands on the registration
			// screen.
			Login.openRegister(login);
			login.finish();
			break;
		default:
			break;
		}
	}
}
