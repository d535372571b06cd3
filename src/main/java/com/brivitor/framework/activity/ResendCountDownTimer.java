/*
 * Counts down 60 seconds in one-second ticks, keeping the activity's getCodeButton disabled with a
 * countdown label and enabling it again with the send label when time runs out.
 */
package com.brivitor.framework.activity;

import android.os.CountDownTimer;

/**
 * 重发倒计时器
 * 
 * 
 */
final class ResendCountDownTimer extends CountDownTimer {
	/** 验证码界面引用 */
	private VerifyCodeActivity activity;

	/**
	 * 构造重发倒计时器
	 * 
	 * @param activity 验证码界面引用
	 */
	ResendCountDownTimer(VerifyCodeActivity activity) {
		super(60000L,
				1000L);
		
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		activity.getCodeButton.setEnabled(true);
		activity.getCodeButton.setText(R.string.label_send_verify_code);
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		activity.getCodeButton.setEnabled(false);
		// Integer division truncates the seconds, so 59400 ms left shows 59.
		activity.getCodeButton.setText(activity.getResources().getString(
				R.string.label_resend_countdown, millisUntilFinished / 1000));
	}
}
