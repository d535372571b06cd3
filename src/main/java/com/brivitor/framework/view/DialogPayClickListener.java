/*
 * Button handler in a dialog that opens UserPayActivity with 0L as its second argument, then
 * dismisses the dialog it was given.
 */
package com.brivitor.framework.view;

import android.app.Dialog;
import android.view.View;

import com.brivitor.framework.activity.user.UserPayActivity;

final class DialogPayClickListener implements View.OnClickListener {

	private final Dialog dialog;
	private MallTabContentView_1 tabView;

	DialogPayClickListener(MallTabContentView_1 tabView, Dialog ownDialog) {
		this.tabView = tabView;
		this.dialog = ownDialog;
	}

	@Override
	public final void onClick(View v) {
		UserPayActivity.open(tabView.context, 0L);
		dialog.dismiss();
	}
}
