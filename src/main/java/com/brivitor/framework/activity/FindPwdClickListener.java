/*
 * Each click on the send button calls the static FindPwdActivity.requestVerifyCode for the stored
 * activity; the listener keeps no state itself.
 */
package com.brivitor.framework.activity;

import android.view.View;

/**
 * 找回密码验证码发送点击监听器
 * 
 * 
 */
final class FindPwdClickListener implements View.OnClickListener {
	/** 找回密码界面引用 */
	private FindPwdActivity activity;

	/**
	 * 构造找回密码验证码发送点击监听器
	 * 
	 * @param activity
	 *            找回密码界面
	 */
	FindPwdClickListener(FindPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 验证码发送线程
		FindPwdActivity.requestVerifyCode(activity);
	}
}
