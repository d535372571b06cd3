package com.brivitor.framework.activity.settings;

import org.json.JSONObject;

import logic.util.DisplayUtil;

/**
 * 发送验证码
 */
final class SendVerifyCodeThread extends Thread {
	/** 页面对象 */
	private BindPhoneActivity activity = null;

	SendVerifyCodeThread(BindPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			// Runs off the UI thread. Results reach the page only through activity.bindPhoneHandler as
			// 100017 or 100018.
			JSONObject result = DisplayUtil.requestVerifyCode(activity.userIdx,
					activity.phone, 12);
			
			if (result != null) {
				// result 为 1 表示发送成功
				if (1 == result.getInt("result")) {
					activity.bindPhoneHandler.obtainMessage(100017,
							result.getString("msg")).sendToTarget();
				} else {
					activity.bindPhoneHandler.obtainMessage(100018,
							result.getString("msg")).sendToTarget();
				}
			} else {
				activity.bindPhoneHandler.obtainMessage(100018).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a missing result or msg key, becomes 100018 without
			// text.
			activity.bindPhoneHandler.obtainMessage(100018).sendToTarget();
		}
	}

}
