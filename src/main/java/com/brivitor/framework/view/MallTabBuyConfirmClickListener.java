/*
 * Handles the confirm button of a third-mall-tab purchase dialog. It dismisses the dialog first,
 * then passes the stored tab and good to the tab's static buyGood routine, which carries out the
 * purchase.
 */
package com.brivitor.framework.view;

import android.view.View;

import com.brivitor.framework.dialog.MessageDialog;

import logic.vo.GoodVo;

final class MallTabBuyConfirmClickListener implements View.OnClickListener {

	private final MessageDialog dialog;
	private MallTabContentView_3 view;
	private final GoodVo goodVo;

	MallTabBuyConfirmClickListener(MallTabContentView_3 mallTabContentView, MessageDialog dialog, GoodVo goodVo) {
		this.view = mallTabContentView;
		this.dialog = dialog;
		this.goodVo = goodVo;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
		MallTabContentView_3.buyGood(this.view, this.goodVo);
	}
}
