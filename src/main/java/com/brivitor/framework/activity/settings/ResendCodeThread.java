/*
 * Requests a new verification code for the confirmation page's user and phone off the UI thread.
 * It posts 100017 with the server text to the page's handler on success, or 100018 otherwise.
 */
package com.brivitor.framework.activity.settings;

import org.json.JSONObject;

import logic.util.DisplayUtil;

/**
 * 重发验证码
 */
final class ResendCodeThread extends Thread {
	/** 页面对象 */
	private BindPhoneConfirmActivity activity = null;

	ResendCodeThread(BindPhoneConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			JSONObject result = DisplayUtil.requestVerifyCode(activity.userIdx,
					activity.phone, 12);
			
			if (result != null) {
				// result 为 1 表示发送成功
				if (1 == result.getInt("result")) {
					activity.bindPhoneConfirmHandler.obtainMessage(100017,
							result.getString("msg")).sendToTarget();
				} else {
					activity.bindPhoneConfirmHandler.obtainMessage(100018,
							result.getString("msg")).sendToTarget();
					// The rejected and exception paths clear verifyCode; the null-result branch
					// leaves it as it was.
					activity.verifyCode = "";
				}
			} else {
				activity.bindPhoneConfirmHandler.obtainMessage(100018).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.bindPhoneConfirmHandler.obtainMessage(100018).sendToTarget();
			activity.verifyCode = "";
		}
	}

}
