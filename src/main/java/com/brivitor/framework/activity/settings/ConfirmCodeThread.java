package com.brivitor.framework.activity.settings;

import org.json.JSONObject;

import logic.util.DisplayUtil;

/**
 * 验证码校验
 */
final class ConfirmCodeThread extends Thread {
	/** 页面对象 */
	private BindPhoneConfirmActivity activity = null;
	/** 验证码 */
	private final String code;

	ConfirmCodeThread(BindPhoneConfirmActivity activity, String code) {
		this.activity = activity;
		this.code = code;
	}

	@Override
	public final void run() {
		try {
			// Checks the user-typed code against the phone. result 1 sends 100019, and anything
			// else sends 100020, each with the server's msg.
			JSONObject result = DisplayUtil.confirmVerifyCode(activity.userIdx,
					activity.phone, code);
			if (result != null) {
				// result 为 1 表示校验成功
				if (1 == result.getInt("result")) {
					activity.bindPhoneConfirmHandler.obtainMessage(100019,
							result.getString("msg")).sendToTarget();
				} else {
					activity.bindPhoneConfirmHandler.obtainMessage(100020,
							result.getString("msg")).sendToTarget();
				}
			} else {
				activity.bindPhoneConfirmHandler.obtainMessage(100020).sendToTarget();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any exception, including a missing JSON key, becomes 100020 without text, which
			// shows the handler's own failure toast.
			activity.bindPhoneConfirmHandler.obtainMessage(100020).sendToTarget();
		}
	}
}
