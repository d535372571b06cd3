/*
 * Handles the result of a verification code request for VerifyCodeActivity after hiding its
 * loading view. Message 100017 stores the code the server sent. If the code and the phone are both
 * non-empty, the resend countdown starts through startWorker. Message 100018 toasts the server
 * text, or the default failure text when none was attached.
 */
package com.brivitor.framework.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import logic.util.DisplayUtil;

/**
 * 发送验证码处理器
 * 
 * 
 */
final class VerifyCodeHandler extends Handler {
	/** 验证码界面引用 */
	private VerifyCodeActivity activity;

	/**
	 * 构建发送验证码处理器
	 * 
	 * @param activity
	 *            验证码界面引用
	 */
	VerifyCodeHandler(VerifyCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.hideLoading();

		// 返回码
		switch (msg.what) { // 处理各种消息
		// 发送成功
		case 100017:
			if (msg.obj != null) {
				// 验证码
				activity.verifyCode = (String) msg.obj;
				// An empty code or phone leaves verifyCode set but starts no countdown.
				if (!TextUtils.isEmpty(activity.verifyCode) && !TextUtils.isEmpty(activity.phone)) {
					// 启动已发送周期
					activity.startWorker();
				}
			}
			break;
		// 发送失败
		case 100018:
			if (msg.obj != null) {
				String message = (String) msg.obj;
				if (!TextUtils.isEmpty(message)) {
					DisplayUtil.showToast(activity, message);
				}
			} else {
				DisplayUtil.showToast(activity, R.string.msg_failed_to_send_verify_code);
			}
			break;
		default:
			break;
		}
	}
}
