/*
 * Click handler for the silver guard button. It acts only once GoodListResponseHandler has stored
 * a GoodVo as the view's tag and the login check passes, and then dispatches a BUY_SILVER_GUARD
 * event carrying that item.
 */
package com.brivitor.framework.view.room;

import android.view.View;

import logic.event.BuyEvent;
import logic.vo.GoodVo;

final class BankGuardBuyListener implements View.OnClickListener {
	BankGuardBuyListener(GiftMenuView menuView) {
		this.menuView = menuView;
	}

	@Override
	public final void onClick(View v) {
        if(v.getTag() != null){
            if (menuView.permissionChecker.ensureLoggedIn()) {
                App.instance.dispatchEvent(new BuyEvent(this, BuyEvent.BUY_SILVER_GUARD , (GoodVo) v.getTag()));
            }
        }
	}

	private GiftMenuView menuView;
}
