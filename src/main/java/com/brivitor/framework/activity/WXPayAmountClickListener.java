/*
 * Works out the recharge amount on click and starts payment. A typed amount in amountEdit comes
 * first. Otherwise the checked button in amountGroup, then the one in channelGroup, gives the
 * amount once its yuan suffix is removed. With nothing chosen the amount is 0.
 * WXPayActivity.startPay then runs, and a wxpay click analytics event is recorded.
 */
package com.brivitor.framework.activity;

import android.view.View;
import android.widget.RadioButton;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 交易点击监听器
 * 
 * 
 */
public final class WXPayAmountClickListener implements View.OnClickListener {
	/** 微信支付 */
	private WXPayActivity activity;

	/**
	 * 构造交易点击监听器
	 * 
	 * @param activity
	 *            微信支付
	 */
	public WXPayAmountClickListener(WXPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		// Integer.parseInt below throws NumberFormatException for non-numeric text, and it is not
		// caught in this method.
		String amountStr = activity.amountEdit.getText().toString();
		// 是否输入了金额
		if (amountStr != null && amountStr != "" && amountStr.length() > 0) {
			// 获取选择的充值面额
			activity.selectedAmount = Integer.parseInt(activity.amountEdit
					.getText().toString());

		} else if (activity.amountGroup.getCheckedRadioButtonId() > 0) {
			// 获取选择的充值面额
			RadioButton button = (RadioButton) activity
					.findViewById(activity.amountGroup
							.getCheckedRadioButtonId());
			amountStr = button.getText().toString();
			if (null != amountStr && amountStr != "") {
				// Example: a button labeled 50元 becomes 50, so selectedAmount is 50.
				amountStr = amountStr.replace(
						"元", "").trim();
				activity.selectedAmount = Integer.parseInt(amountStr);
			}
		} else if (activity.channelGroup.getCheckedRadioButtonId() > 0) {
			RadioButton button = (RadioButton) activity
					.findViewById(activity.channelGroup
							.getCheckedRadioButtonId());
			amountStr = button.getText().toString();
			if (null != amountStr && amountStr != "") {
				amountStr = amountStr.replace(
						"元", "").trim();
				activity.selectedAmount = Integer.parseInt(amountStr);
			}
		} else {
			// With no typed amount and no selection, startPay receives an amount of 0.
			activity.selectedAmount = 0;
		}
			// 发起微信支付
		WXPayActivity.startPay(activity);
		// The click event is recorded after startPay returns, whatever the amount.
		Map<String, String> data = new HashMap<String, String>();
		data.put("pay_type", "wxpay");
		data.put("result", "click");
		MobclickAgent.onEvent(activity.activity, "recharge", data);
	}
}
