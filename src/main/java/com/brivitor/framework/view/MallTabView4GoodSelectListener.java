/*
 * Opens the fourth mall tab's buy dialog for a clicked item, but only once the shop presenter's
 * login check returns true. The clicked object must be a GoodVo for the cast to succeed.
 */
package com.brivitor.framework.view;

import com.brivitor.framework.adapter.base.ItemClickCallback;

import logic.vo.GoodVo;

final class MallTabView4GoodSelectListener implements ItemClickCallback {
	
	private MallTabContentView_4 view;
	
	MallTabView4GoodSelectListener(MallTabContentView_4 mallTabView_4) {
		this.view = mallTabView_4;
	}

	@Override
	public final void onItemClicked(Object t) {
		if (view.shopPresenter.ensureLoggedIn()) {
            MallTabContentView_4.showBuyDialog(view, (GoodVo) t);
        }
	}

}
