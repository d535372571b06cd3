/*
 * Requests a payment order off the UI thread with the current user's idx and sign, the selected
 * amount and the static WXPayActivity.roomId. Result 1 sends the whole JSON object to payHandler
 * as 100023. Any other result, a null response or an exception sends 100024 with a fixed failure
 * text.
 */
package com.brivitor.framework.activity;

import org.json.JSONObject;

import logic.util.DisplayUtil;

/**
 * 微信支付准备线程
 * 
 */
final class WXPayOrderThread extends Thread {
	/** 微信支付 */
	private WXPayActivity activity;

	/**
	 * 构造支付准备线程
	 * 
	 * @param activity
	 *            微信支付
	 */
	WXPayOrderThread(WXPayActivity activity) {
		this.activity = activity;
	}

	/*
	 * ============================== 覆写方法 ==============================
	 */
	@Override
	public final void run() {
		try {

			// currentUser and selectedAmount are read when the thread runs, not when it is built.
			JSONObject result = DisplayUtil.requestWXPayOrder(activity.currentUser.idx,
					activity.currentUser.sign, activity.selectedAmount,
					WXPayActivity.roomId);
			if (null != result) {
				int code = result.getInt("result");
				if (1 == code) {
					activity.payHandler.obtainMessage(
							100023, result)
							.sendToTarget();
				} else {
					activity.payHandler.obtainMessage(
							100024, "支付失败")
							.sendToTarget();
				}
			} else {
				activity.payHandler.obtainMessage(
						100024, "支付失败")
						.sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.payHandler.obtainMessage(
					100024, "支付失败")
					.sendToTarget();
		}
	}
}
