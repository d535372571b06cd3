/*
 * Selects a Room_Buy's second price option: it checks the second box with the red drawable, clears
 * the first to gray, shows getPrice()[1] and sets owner.month to 12 for the purchase.
 */
package com.brivitor.framework.view.room;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivitor.a9513.client.R;

import logic.vo.GoodVo;

final class SelectSecondPriceListener implements View.OnClickListener
{
	
	private Room_Buy owner;
	private final CheckBox firstCheckBox;
	private final CheckBox secondCheckBox;
	private final TextView priceText;
	private final GoodVo good;

	SelectSecondPriceListener(Room_Buy paramRoom_Buy, CheckBox first, CheckBox second, TextView priceText, GoodVo good)
	{
		this.owner = paramRoom_Buy;
		this.firstCheckBox = first;
		this.secondCheckBox = second;
		this.priceText = priceText;
		this.good = good;
	}
	
	@Override
	public final void onClick(View paramView)
	{
		this.firstCheckBox.setChecked(false);
		this.firstCheckBox.setButtonDrawable(R.drawable.checkbox_gray);
		this.secondCheckBox.setChecked(true);
		this.secondCheckBox.setButtonDrawable(R.drawable.checkbox_red);
		// getPrice() must hold at least two entries; index 1 is paired with the 12 months set
		// below.
		this.priceText.setText(this.good.getPrice()[1]);
		this.owner.month = 12;
		
	}
}
