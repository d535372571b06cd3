/*
 * Sends a dialog's confirm-button click to the owning edit dialog's onConfirm, where subclasses
 * validate input and start submitting.
 */
package com.brivitor.framework.activity.user;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {
	private UserInfoEditDialog dialog;

	DialogConfirmListener(UserInfoEditDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface di, int arg1) {
		this.dialog.onConfirm();
	}
}
