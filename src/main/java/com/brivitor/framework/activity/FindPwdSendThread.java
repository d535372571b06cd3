/*
 * Runs the password-recovery code request off the UI thread and reports to
 * activity.findPwdHandler. A result field of 1 sends 100017 with the msg field, and other values
 * send 100018 with msg. A null response, or any exception such as a missing JSON field, sends
 * 100018 with no text, which makes the handler show its default toast.
 */
package com.brivitor.framework.activity;

import org.json.JSONObject;

import logic.util.DisplayUtil;

/**
 * 验证码发送线程
 * 
 * 
 */
final class FindPwdSendThread extends Thread {
	/** 找回密码界面引用 */
	private FindPwdActivity activity;

	/**
	 * 构建验证码发送线程
	 * 
	 * @param activity
	 *            找回密码界面引用
	 */
	FindPwdSendThread(FindPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			// Type 11 is the same type FindPwdHandler later passes to VerifyCodeActivity.
			JSONObject result = DisplayUtil.requestVerifyCode(0L, activity.phone, 11);
			if (null != result) {
				int code = result.getInt("result");
				if (1 == code) {
					activity.findPwdHandler.obtainMessage(
							100017, 
							result.getString("msg")).sendToTarget();
				} else {
					activity.findPwdHandler.obtainMessage(
							100018, 
							result.getString("msg")).sendToTarget();
				}
			} else {
				activity.findPwdHandler.obtainMessage(100018).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.findPwdHandler.obtainMessage(100018).sendToTarget();
		}
	}
}
