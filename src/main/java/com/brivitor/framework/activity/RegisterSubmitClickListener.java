/*
 * On click, hides the soft keyboard through the activity's parent, then submits the form through
 * the static UserRegisterActivity.submitRegister.
 */
package com.brivitor.framework.activity;

import android.view.View;

import logic.util.AppUtils;

/**
 * 注册提交点击监听器
 * 
 * 
 */
final class RegisterSubmitClickListener implements View.OnClickListener {
	/** 用户注册界面引用 */
	private UserRegisterActivity activity;

	/**
	 * 构造注册提交点击监听器
	 * 
	 * @param activity
	 *            用户注册界面
	 */
	RegisterSubmitClickListener(UserRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AppUtils.hideKeyboard(activity.getParent());

		// 注册提交
		UserRegisterActivity.submitRegister(activity);
	}
}
