/*
 * Click handler for the second price option, the mirror of PriceOneSelectListener. It checks the
 * second box, unchecks the first and swaps their drawables, then shows the good's second price and
 * sets purchaseMonths to 12.
 */
package com.brivitor.framework.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivitor.a9513.client.R;

import logic.vo.GoodVo;

final class PriceTwoSelectListener implements View.OnClickListener{

	private final GoodVo good;
	private final CheckBox checkOne;
	private final CheckBox checkTwo;
	private final TextView priceText;
	private MallTabContentView_1 tabView;
	
	PriceTwoSelectListener(MallTabContentView_1 tabView, CheckBox checkOne, CheckBox checkTwo, TextView priceText, GoodVo good) {
		this.tabView = tabView;
		this.checkOne = checkOne;
		this.checkTwo = checkTwo;
		this.priceText = priceText;
		this.good = good;
	}
	
	@Override
	public final void onClick(View v) {
		checkOne.setChecked(false);
		checkOne.setButtonDrawable(R.drawable.ic_mall_uncheck);
		checkTwo.setChecked(true);
		checkTwo.setButtonDrawable(R.drawable.ic_mall_check);
		// getPrice needs at least two entries here; index 1 pairs with 12 months.
		this.priceText.setText(good.getPrice()[1]);
		this.tabView.purchaseMonths = 12;
	}
}
