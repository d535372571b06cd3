/*
 * Hides the share dialog it was created with when clicked; the dialog stays attached to its
 * parent.
 */
package com.brivitor.framework.view.room;

import android.view.View;

final class ShareCancelClickListener implements View.OnClickListener {

	private ShareDialogView dialog;

	ShareCancelClickListener(ShareDialogView d) {
		super();
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		dialog.setVisibility(View.GONE);
	}
}
