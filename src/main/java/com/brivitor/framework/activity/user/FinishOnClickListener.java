/*
 * Dialog button listener that cancels its dialog and then finishes the business-card screen, so
 * one click closes both.
 */
package com.brivitor.framework.activity.user;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {

	private UserBusinessCard card;

	FinishOnClickListener(UserBusinessCard card) {
		this.card = card;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		this.card.finish();
	}
}
