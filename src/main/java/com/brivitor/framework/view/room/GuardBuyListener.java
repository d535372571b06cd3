/*
 * Click handler for the gold guard button. When the button carries the GoodVo tag set by
 * GoodListResponseHandler and the login check passes, it dispatches a BUY_GOLD_GUARD event with
 * that item.
 */
package com.brivitor.framework.view.room;

import android.view.View;

import logic.event.BuyEvent;
import logic.vo.GoodVo;

final class GuardBuyListener implements View.OnClickListener {
	GuardBuyListener(GiftMenuView menuView) {
		this.menuView = menuView;
	}

	@Override
	public final void onClick(View v) {
		if(v.getTag() != null){
			if (menuView.permissionChecker.ensureLoggedIn()) {
				App.instance.dispatchEvent(new BuyEvent(this, BuyEvent.BUY_GOLD_GUARD , (GoodVo) v.getTag()));
			}
		}
	}

	private GiftMenuView menuView;
}
