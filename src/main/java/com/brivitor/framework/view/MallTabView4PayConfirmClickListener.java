/*
 * Handles the pay button of a dialog raised by the fourth mall tab. It opens the user payment
 * activity with the tab's context and 0L, then dismisses the dialog.
 */
package com.brivitor.framework.view;

import android.app.Dialog;
import android.view.View;

import com.brivitor.framework.activity.user.UserPayActivity;

final class MallTabView4PayConfirmClickListener implements View.OnClickListener {
	
	private final Dialog dialog;
	private MallTabContentView_4 view;

	MallTabView4PayConfirmClickListener(MallTabContentView_4 mallTabView4, Dialog dialog) {
		this.view = mallTabView4;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		UserPayActivity.open(this.view.context, 0L);
		this.dialog.dismiss();
	}
	
}
