/*
 * Handles the bind-phone page's replies from the code-sending thread on the UI thread. A sent code
 * opens the confirmation page with that code and the phone; a failure shows the server text or a
 * stock toast.
 */
package com.brivitor.framework.activity.settings;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import logic.util.DisplayUtil;

/**
 * 绑定手机Handler
 */
final class BindPhoneHandler extends Handler {
	/** 页面对象 */
	private BindPhoneActivity activity = null;

	BindPhoneHandler(BindPhoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		this.activity.hideLoading();
		switch (msg.what) {
			// 验证码发送成功，跳转到验证页面
			case 100017: {
				if (msg.obj != null) {
					String code = (String) msg.obj;
					
					if (!TextUtils.isEmpty(code)
							&& !TextUtils.isEmpty(activity.phone)) {
						Intent intent = new Intent();
						intent.setClass(activity, BindPhoneConfirmActivity.class);
						intent.putExtra("verify_code", code);
						intent.putExtra("phone", activity.phone);
						activity.startActivity(intent);
						// Finishing here removes this entry page, so back from the confirmation
						// page does not land on it again.
						activity.finish();
					}
				}
				break;
			}
			// 验证码发送失败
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
		}
	}
}
