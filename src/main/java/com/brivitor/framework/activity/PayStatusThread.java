/*
 * Calls createOrder on the Pay_AliPay_One activity off the UI thread, then posts the returned int
 * as a string to the activity's callbackHandler with message what 2.
 */
package com.brivitor.framework.activity;

import android.os.Message;

/**
 * 生成订单
 */
final class PayStatusThread extends Thread {
	private Pay_AliPay_One activity;
	
	PayStatusThread(Pay_AliPay_One activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		//生成订单
		int payType = activity.createOrder();
		Message msg = activity.callbackHandler.obtainMessage(2, String.valueOf(payType));
		//支付状态跳转到二
		activity.callbackHandler.sendMessage(msg);
	}
}
