package com.brivitor.framework.view.room;

import android.view.View;

import logic.vo.GoodVo;

final class BuyGoodClickListener implements View.OnClickListener
{
	
	private Room_Buy owner;
	private final GoodVo good;

	BuyGoodClickListener(Room_Buy paramRoom_Buy, GoodVo paramGoodVo)
	{
		this.owner = paramRoom_Buy;
		this.good = paramGoodVo;
	}
	
	@Override
	public final void onClick(View paramView)
	{
		// The dialog is hidden before the chosen good is bought for the chosen months.
		this.owner.hide();
		Room_Buy.buyGood(this.owner, this.good);
	}
}
