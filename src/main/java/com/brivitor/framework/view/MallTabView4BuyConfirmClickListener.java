/*
 * Handles the confirm button of a fourth-mall-tab purchase dialog. It dismisses the dialog first,
 * then passes the stored tab and good to the tab's static buyGood routine, which carries out the
 * purchase.
 */
package com.brivitor.framework.view;

import android.view.View;

import com.brivitor.framework.dialog.MessageDialog;

import logic.vo.GoodVo;

final class MallTabView4BuyConfirmClickListener implements View.OnClickListener {

	private final MessageDialog dialog;
	private MallTabContentView_4 view;
	private final GoodVo goodVo;

	MallTabView4BuyConfirmClickListener(MallTabContentView_4 mallTabView4, MessageDialog dialog, GoodVo goodVo) {
		this.view = mallTabView4;
		this.dialog = dialog;
		this.goodVo = goodVo;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
		MallTabContentView_4.buyGood(this.view, this.goodVo);
	}
}
