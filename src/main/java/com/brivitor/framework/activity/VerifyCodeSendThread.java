/*
 * Requests a verification code off the UI thread with the activity's phone and codeType, and
 * reports to activity.messageHandler. Result 1 posts 100017 with the msg field, and other results
 * post 100018 with msg. A null response, or any exception such as a missing field, posts 100018
 * with no text.
 */
package com.brivitor.framework.activity;

import org.json.JSONObject;

import logic.util.DisplayUtil;

/**
 * 验证码发送线程
 * 
 * 
 */
final class VerifyCodeSendThread extends Thread {
	/** 验证码界面引用 */
	private VerifyCodeActivity activity;

	/**
	 * 构建验证码发送线程
	 * 
	 * @param activity
	 *            验证码界面引用
	 */
	VerifyCodeSendThread(VerifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			// codeType is read at run time; VerifyCodeSubmitClickListener treats 10 as
			// registration and 11 as password reset.
			JSONObject result = DisplayUtil.requestVerifyCode(0L, activity.phone, activity.codeType);
			if (null != result) {
				int code = result.getInt("result");
				if (1 == code) {
					activity.messageHandler.obtainMessage(
							100017, 
							result.getString("msg")).sendToTarget();
				} else {
					activity.messageHandler.obtainMessage(
							100018, 
							result.getString("msg")).sendToTarget();
				}
			} else {
				activity.messageHandler.obtainMessage(100018).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.messageHandler.obtainMessage(100018).sendToTarget();
		}
	}
}
