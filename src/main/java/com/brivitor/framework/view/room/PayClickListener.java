/*
 * Opens the pay screen for the current room's roomcno when App.stage exists. buyDialog is hidden
 * whether or not that screen opened; owner only supplies the context.
 */
package com.brivitor.framework.view.room;

import android.view.View;

import com.brivitor.framework.activity.user.UserPayActivity;

final class PayClickListener implements View.OnClickListener
{
	
	private Room_Buy owner;
	private final Room_Buy buyDialog;

	PayClickListener(Room_Buy paramRoom_Buy1, Room_Buy paramRoom_Buy2)
	{
		this.owner = paramRoom_Buy1;
		this.buyDialog = paramRoom_Buy2;
	}
	
	@Override
	public final void onClick(View paramView)
	{
		if (App.stage != null)
		{
			UserPayActivity.open(this.owner.context, App.stage.room.roomcno);
		}
		this.buyDialog.hide();
	}
}
