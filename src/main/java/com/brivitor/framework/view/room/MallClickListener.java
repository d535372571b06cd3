/*
 * Click handler for the mall button that opens MallActivity with the menu's context and the
 * current room's roomcno; it does not check login.
 */
package com.brivitor.framework.view.room;

import android.view.View;

import com.brivitor.framework.activity.MallActivity;

final class MallClickListener implements View.OnClickListener {
	MallClickListener(GiftMenuView menuView) {
		this.menuView = menuView;
	}

	@Override
	public final void onClick(View v) {
		    MallActivity.open(menuView.context, App.instance.room.roomcno);
	}

	private GiftMenuView menuView;
}
