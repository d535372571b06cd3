/*
 * Click handler for the game center button: it opens a GameListDialog on the menu view's context
 * only when GiftMenuView's login check passes.
 */
package com.brivitor.framework.view.room;

import android.view.View;

import com.brivitor.framework.dialog.GameListDialog;

final class GameCenterListener implements View.OnClickListener {
	GameCenterListener(GiftMenuView menuView) {
		this.menuView = menuView;
	}

	@Override
	public final void onClick(View v) {
		if (menuView.permissionChecker.ensureLoggedIn()) {
			new GameListDialog(menuView.context).show();
		}
	}

	private GiftMenuView menuView;
}
