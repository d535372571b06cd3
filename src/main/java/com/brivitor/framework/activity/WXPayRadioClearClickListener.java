/*
 * Clears the checked button in both radio groups on click. It first sets selectedChannel to 1,
 * which WXPayRadioCheckListener reads and then resets to 0.
 */
package com.brivitor.framework.activity;

import android.view.View;
import android.widget.RadioButton;

/**
 * 微信支付选中清除监听器
 * 
 */
final class WXPayRadioClearClickListener implements View.OnClickListener {
	/** 微信支付 */
	private WXPayActivity activity;

	/**
	 * 构造微信支付选中清除监听器
	 * 
	 * @param activity
	 *            微信支付
	 */
	WXPayRadioClearClickListener(WXPayActivity activity) {
		this.activity = activity;
	}

	/*
	 * ============================== 覆写方法 ==============================
	 */
	@Override
	public final void onClick(View v) {
			activity.selectedChannel = 1;
			// 清空
			RadioButton button = (RadioButton) activity
					.findViewById(activity.amountGroup
							.getCheckedRadioButtonId());
			// With nothing checked the id is -1, findViewById finds no view and the null check
			// skips it.
			if (null != button) {
				button.setChecked(false);
			}
			button = (RadioButton) activity.findViewById(activity.channelGroup
					.getCheckedRadioButtonId());
			if (null != button) {
				button.setChecked(false);
			}
	}
}
