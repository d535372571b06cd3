/*
 * Opens WXPayActivity from the pay activity's context, passing 0L, each time the attached view is
 * clicked.
 */
package com.brivitor.framework.activity.user;

import android.view.View;

import com.brivitor.framework.activity.WXPayActivity;

final class WXPayListener implements View.OnClickListener {

	private UserPayActivity payActivity;

	WXPayListener(UserPayActivity pa) {
		payActivity = pa;
	}

	@Override
	public void onClick(View v) {
		WXPayActivity.open(payActivity.context, 0L);
	}
}
