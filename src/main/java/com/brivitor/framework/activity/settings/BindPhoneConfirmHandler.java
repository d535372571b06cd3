/*
 * Runs on the confirmation page's UI thread and turns result codes from the code-request and
 * code-check threads into page changes. A fresh code starts the resend countdown, failures show
 * toasts, and a bind success shows its text and closes the page.
 */
package com.brivitor.framework.activity.settings;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import logic.util.DisplayUtil;

final class BindPhoneConfirmHandler extends Handler {
	/** 页面对象 */
	private BindPhoneConfirmActivity activity = null;
	
	BindPhoneConfirmHandler(BindPhoneConfirmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// Loading is hidden first for every message, including codes that no case handles.
		this.activity.hideLoading();
		switch (msg.what) {
			case 100017: {
				if (msg.obj != null) {
					this.activity.verifyCode = (String) msg.obj;
					// The countdown needs both a non-empty code and a phone number; an empty code
					// from the server is still stored but starts no timer.
					if (!TextUtils.isEmpty(this.activity.verifyCode)
							&& !TextUtils.isEmpty(this.activity.phone)) {
						// 启动计时
						this.activity.startCountdown();
					}
				}
				break;
			}
			case 100018: {
				if (msg.obj != null) {
					String message = (String) msg.obj;
					if (!TextUtils.isEmpty(message)) {
						DisplayUtil.showToast(activity, message);
					}
				} else {
					DisplayUtil.showToast(activity, R.string.send_code_failed);
				}
				break;
			}
			case 100019: {
				if (msg.obj != null) {
					String message = (String) msg.obj;
					if (!TextUtils.isEmpty(message)) {
						DisplayUtil.showToast(activity, message);
						// The page closes only when the success text is non-empty; a null obj
						// shows the bind-failure toast instead.
						this.activity.finish();
					}
				} else {
					DisplayUtil.showToast(activity,
							R.string.bind_phone_failure);
				}
				break;
			}
			case 100020: {
				if (msg.obj != null) {
					String message = (String) msg.obj;
					if (!TextUtils.isEmpty(message)) {
						DisplayUtil.showToast(activity, message);
					}
				} else {
					DisplayUtil.showToast(activity,
							R.string.bind_phone_check_failed);
				}
				break;
			}
		}
	}
}
