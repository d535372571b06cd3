/*
 * Keeps the amount and channel radio groups from both holding a selection, and clears the typed
 * amount whenever either group changes.
 */
package com.brivitor.framework.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioGroup;

/**
 * 微信支付选中变化监听器
 * 
 * 
 */
public final class WXPayRadioCheckListener implements
		RadioGroup.OnCheckedChangeListener {
	/** 微信支付 */
	private WXPayActivity activity;

	/**
	 * 构造微信支付选中变化监听器
	 * 
	 * @param activity
	 *            微信支付
	 */
	public WXPayRadioCheckListener(WXPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// 清空支付金额
		activity.amountEdit.setText("");

		// paying guards against re-entry: clearCheck below calls this listener again, and the
		// nested call returns at once instead of clearing in a loop.
		if (!activity.paying) {
			activity.paying = true;
			// 隐藏键盘
			if (0 == activity.selectedChannel) {
				InputMethodManager manager = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (manager != null) {
					manager.hideSoftInputFromWindow(activity.getWindow()
							.getDecorView().getWindowToken(), 0);
				}
			}
			if (group == activity.amountGroup) {
				// With selectedChannel 1, the group that changed is cleared as well as the other
				// one.
				if (1 == activity.selectedChannel) {
					activity.amountGroup.clearCheck();
				}
				activity.channelGroup.clearCheck();
			} else if (group == activity.channelGroup) {
				if (1 == activity.selectedChannel) {
					activity.channelGroup.clearCheck();
				}
				activity.amountGroup.clearCheck();
			}
			activity.paying = false;
			// Resetting to 0 limits the clear-button mode to a single change.
			activity.selectedChannel = 0;
		}
	}
}
