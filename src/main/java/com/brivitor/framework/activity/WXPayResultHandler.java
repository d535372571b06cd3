/*
 * After hiding the progress view, handles the codes that WXPayOrderThread sends. 100023 passes the
 * order JSON to WXPayActivity.sendPayRequest, and 100024 toasts the attached failure text. Other
 * codes do nothing.
 */
package com.brivitor.framework.activity;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import logic.util.DisplayUtil;

/**
 * 微信支付结果Handler
 *<br>
 *
 */
final class WXPayResultHandler extends Handler {
	/** 微信支付 */
	private WXPayActivity activity;

	/**
	 * 构造微信支付结果Handler
	 */
	WXPayResultHandler(WXPayActivity activity) {
		this.activity = activity;
	}

	/*
	 * ============================== 覆写方法 ==============================
	 */
	@Override
	public final void handleMessage(Message msg) {
		// 隐藏进度
		activity.hideProgress();
		switch (msg.what) {
		// 微信支付数据获取成功
		case 100023:
			// Only obj decides here; WXPayOrderThread always attaches one for both codes.
			if (null != msg && null != msg.obj) {
				WXPayActivity.sendPayRequest(activity, (JSONObject) msg.obj);
			}
			break;
		// 微信支付数据获取失败
		case 100024:
			if (null != msg && null != msg.obj) {
				DisplayUtil.showToast(activity.activity, (String) msg.obj);
			}
			break;
		default:
			break;
		}
	}
}
