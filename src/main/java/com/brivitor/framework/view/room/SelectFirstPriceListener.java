/*
 * Selects a Room_Buy's first price option: it checks the first box with the red drawable, clears
 * the second to gray, shows getPrice()[0] and sets owner.month to 1, the month count used for the
 * purchase.
 */
package com.brivitor.framework.view.room;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivitor.a9513.client.R;

import logic.vo.GoodVo;

final class SelectFirstPriceListener implements View.OnClickListener
{
	private Room_Buy owner;
	private final CheckBox firstCheckBox;
	private final CheckBox secondCheckBox;
	private final TextView priceText;
	private final GoodVo good;

	SelectFirstPriceListener(Room_Buy paramRoom_Buy, CheckBox first, CheckBox second, TextView priceText, GoodVo good)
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
		this.firstCheckBox.setChecked(true);
		this.firstCheckBox.setButtonDrawable(R.drawable.checkbox_red);
		this.secondCheckBox.setChecked(false);
		this.secondCheckBox.setButtonDrawable(R.drawable.checkbox_gray);
		// getPrice() must have at least one entry, or this throws.
		this.priceText.setText(this.good.getPrice()[0]);
		this.owner.month = 1;
	}
}
