/*
 * Finishes the business-card screen whenever its dialog is cancelled, so dismissing the dialog
 * also leaves the screen.
 */
package com.brivitor.framework.activity.user;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {

	private UserBusinessCard card;

	FinishOnCancelListener(UserBusinessCard card) {
		this.card = card;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.card.finish();
	}

}
