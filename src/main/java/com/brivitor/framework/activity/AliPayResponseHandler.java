/*
 * Receives the order reply for an Alipay payment started from a Pay_AliPay_One screen. A valid
 * body is handed to an AliPayThread so the SDK payment runs off the UI thread. The loading
 * indicator shown on start is hidden on failure and after success.
 */
package com.brivitor.framework.activity;

import logic.util.StringUtil;
import com.brivitor.a9513.client.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import logic.util.DisplayUtil;
import logic.util.Logger;

import org.apache.http.Header;

/**
 * 阿里支付接口响应处理
 */
final class AliPayResponseHandler extends AsyncHttpResponseHandler {
	Pay_AliPay_One activity = null;
	
	AliPayResponseHandler(Pay_AliPay_One activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		activity.hideLoading();
		DisplayUtil.showToast(activity.activity, R.string.requst_failure);
	}

	@Override
	public final void onStart() {
		activity.showLoadingDefault();
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		Logger.info("pay res\t-\t" + new String(responseBody));
		
		if(StringUtil.isValid(new String(responseBody))) {
			//生成订单结果
			AliPayThread thread = new AliPayThread(this, responseBody);
			thread.start();
		}
		
		// Loading is hidden as soon as the thread starts, not when payment ends; the payment
		// result reaches the activity later through its callbackHandler.
		activity.hideLoading();
	}
}
