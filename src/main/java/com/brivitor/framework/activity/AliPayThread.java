/*
 * Runs the blocking SDK pay call on its own thread, using the order string that
 * AliPayResponseHandler received. It then posts the raw result string to the activity's
 * callbackHandler as message what 1.
 */
package com.brivitor.framework.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

import logic.util.Logger;

/**
 * 调用阿里支付SDK
 */
final class AliPayThread extends Thread {
	
	private final byte[] payResponse;
	private AliPayResponseHandler handler;
	
	AliPayThread(AliPayResponseHandler handler, byte[] res) {
		this.handler = handler;
		this.payResponse = res;
	}
	
	@Override
	public final void run() {
		PayTask alipay = new PayTask(
				handler.activity);
		
		//调用SDK支付
		String strRet = alipay.pay(new String(payResponse));
		
		Logger.debug("result = " + strRet);
		
		Message msg = new Message();
		msg.what = 1;
		msg.obj = strRet;
		//告诉接受方支付结果
		handler.activity.callbackHandler.sendMessage(msg);
	}
}
