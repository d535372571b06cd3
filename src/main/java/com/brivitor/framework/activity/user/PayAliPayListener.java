/*
 * Opens Pay_AliPay_One from the pay activity's context, passing 0L, each time the attached view is
 * clicked.
 */
package com.brivitor.framework.activity.user;

import android.view.View;

import com.brivitor.framework.activity.Pay_AliPay_One;

final class PayAliPayListener implements View.OnClickListener {

	private UserPayActivity payActivity;

	PayAliPayListener(UserPayActivity pa) {
		payActivity = pa;
	}
	@Override
	public void onClick(View v) {
		Pay_AliPay_One.open(payActivity.context, 0L);
	}
}
