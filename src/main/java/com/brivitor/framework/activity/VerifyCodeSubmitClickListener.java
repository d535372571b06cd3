/*
 * Checks the entered code against the one the server sent, then opens the next screen, chosen by
 * codeType, with the code and phone.
 */
package com.brivitor.framework.activity;

import android.content.Intent;
import android.view.View;

import logic.util.AppUtils;
import logic.util.DisplayUtil;

/**
 * 验证提交点击监听器
 * 
 * 
 */
final class VerifyCodeSubmitClickListener implements View.OnClickListener {
	/** 验证码界面引用 */
	private VerifyCodeActivity activity;

	/**
	 * 构建验证提交点击监听器
	 * 
	 * @param activity
	 *            验证码界面
	 */
	VerifyCodeSubmitClickListener(VerifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 验证码
		String code = activity.phoneEdit.getText().toString().trim();
		// The input is trimmed first, so an entry of only spaces counts as empty.
		if (code.length() <= 0) {
			DisplayUtil.showToast(activity.selfRef, "请输入验证码");
		} else if (null != activity.verifyCode && !activity.verifyCode.equals(code)) {
			DisplayUtil.showToast(activity.selfRef, "您输入的验证码有误，请重新输入");
		} else {
			AppUtils.hideKeyboard(activity.selfRef);
			
			Intent intent = new Intent();
			// Codes other than 10 and 11 leave the intent with no class set.
			if(10 == activity.codeType){
				intent.setClass(activity, UserRegisterActivity.class);
			}else if(11 == activity.codeType){
				intent.setClass(activity, ResetPwdActivity.class);
			}
			// The stored code is passed on; it equals the typed one unless the stored code was
			// null.
			intent.putExtra("verify_code", activity.verifyCode);
			intent.putExtra("phone", activity.phone);
			activity.startActivity(intent);
		}
	}
}
