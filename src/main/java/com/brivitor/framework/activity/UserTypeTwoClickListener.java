/*
 * Choosing the second user type updates the radio visuals through
 * UserRegisterActivity.updateTypeRadios and stores 2 in selectedType, which RegisterThread later
 * sends.
 */
package com.brivitor.framework.activity;

import android.view.View;

/**
 * 注册-用户类型2选择监听器
 * 
 * 
 */
final class UserTypeTwoClickListener implements View.OnClickListener {
	/** 注册界面引用 */
	private UserRegisterActivity activity;

	/**
	 * 构造注册-用户类型2选择监听器
	 * 
	 * @param activity
	 *            注册界面引用
	 */
	UserTypeTwoClickListener(UserRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		UserRegisterActivity.updateTypeRadios(activity, 2);
		activity.selectedType = 2;
	}

}
