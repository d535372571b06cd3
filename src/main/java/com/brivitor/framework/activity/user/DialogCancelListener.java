/*
 * Dialog button listener that only cancels the dialog whose button was pressed.
 */
package com.brivitor.framework.activity.user;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface di, int arg1) {
		di.cancel();
	}
}
