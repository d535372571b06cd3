/*
 * Counts down 60 seconds in one-second ticks and keeps the page's send button disabled with the
 * remaining seconds shown. When the count ends, the button is enabled again with the resend label.
 */
package com.brivitor.framework.activity.settings;

import android.os.CountDownTimer;

/**
 * 重发验证码计时器
 */
final class ResendCodeTimer extends CountDownTimer {
	/** 页面对象 */
	private BindPhoneConfirmActivity activity = null;
	
	ResendCodeTimer(BindPhoneConfirmActivity activity) {
		super(60000, 1000);
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		this.activity.sendCodeButton.setEnabled(true);
		this.activity.sendCodeButton.setText(R.string.resend_code);
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		this.activity.sendCodeButton.setEnabled(false);
		// Integer division floors the remaining time, so 59500 ms shows 59.
		this.activity.sendCodeButton.setText(this.activity.getResources().getString(R.string.resend_code_count_down, 
				(millisUntilFinished / 1000)));
	}

}
