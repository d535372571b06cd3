/*
 * Handles the confirm button of a purchase dialog: it closes the dialog first, then starts buying
 * the bound good through MallTabContentView_1.buyGood.
 */
package com.brivitor.framework.view;

import android.view.View;

import com.brivitor.framework.dialog.MessageDialog;

import logic.vo.GoodVo;

final class BuyConfirmClickListener implements View.OnClickListener{

	private final GoodVo good;
	private final MessageDialog dialog;
	private MallTabContentView_1 tabView;
	
	BuyConfirmClickListener(MallTabContentView_1 tabView, MessageDialog dialog, GoodVo good) {
		this.tabView = tabView;
		this.dialog = dialog;
		this.good = good;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		MallTabContentView_1.buyGood(this.tabView, this.good);
	}
}
