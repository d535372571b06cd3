/*
 * A refresh click redraws the third mall tab by handing its already stored goods list back to
 * showGoods; no new list is requested here.
 */
package com.brivitor.framework.view;

import android.view.View;

final class MallTabRefreshClickListener implements View.OnClickListener {

	private MallTabContentView_3 view;

	MallTabRefreshClickListener(MallTabContentView_3 mallTabContentView) {
		this.view = mallTabContentView;
	}

	@Override
	public final void onClick(View v) {
		MallTabContentView_3.showGoods(this.view, this.view.goods);
	}
}
