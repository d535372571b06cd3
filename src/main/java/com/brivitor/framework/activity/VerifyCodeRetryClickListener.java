/*
 * On a resend click, hides the soft keyboard through the parent activity and asks for a new code
 * through the static VerifyCodeActivity.requestVerifyCode.
 */
package com.brivitor.framework.activity;

import android.view.View;

import logic.util.AppUtils;

/**
 * 验证码重试点击监听器
 * 
 * 
 */
final class VerifyCodeRetryClickListener implements View.OnClickListener {
	/** 验证码界面引用 */
	private VerifyCodeActivity activity;

	/**
	 * 构造验证码重试点击监听器
	 * 
	 * @param activity
	 *            验证码界面
	 */
	VerifyCodeRetryClickListener(VerifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AppUtils.hideKeyboard(activity.getParent());

		// 验证码发送线程
		VerifyCodeActivity.requestVerifyCode(activity);
	}
}
