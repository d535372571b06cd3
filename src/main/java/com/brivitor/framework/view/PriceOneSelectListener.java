/*
 * Click handler for the first price option. It checks the first box and unchecks the second,
 * swapping their drawables to match, then shows the good's first price and sets the tab's
 * purchaseMonths to 1.
 */
package com.brivitor.framework.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivitor.a9513.client.R;

import logic.vo.GoodVo;

final class PriceOneSelectListener implements View.OnClickListener{

	private final GoodVo good;
	private final CheckBox checkOne;
	private final CheckBox checkTwo;
	private final TextView priceText;
	private MallTabContentView_1 tabView;
	PriceOneSelectListener(MallTabContentView_1 tabView, CheckBox checkOne, CheckBox checkTwo, TextView priceText, GoodVo good) {
		this.tabView = tabView;
		this.checkOne = checkOne;
		this.checkTwo = checkTwo;
		this.priceText = priceText;
		this.good = good;
	}
	
	@Override
	public final void onClick(View v) {
		checkOne.setChecked(true);
		checkOne.setButtonDrawable(R.drawable.ic_mall_check);
		checkTwo.setChecked(false);
		checkTwo.setButtonDrawable(R.drawable.ic_mall_uncheck);
		// getPrice must hold at least one entry; index 0 pairs with purchaseMonths 1.
		this.priceText.setText(good.getPrice()[0]);
		this.tabView.purchaseMonths = 1;
	}
}
