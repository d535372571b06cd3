/*
 * Hides the owning Room_Buy dialog on any click of the view this listener is attached to.
 */
package com.brivitor.framework.view.room;

import android.view.View;

final class BuyCloseClickListener implements View.OnClickListener
{
	private Room_Buy owner;

	BuyCloseClickListener(Room_Buy room_Buy)
	{
		this.owner = room_Buy;
	}

	@Override
	public final void onClick(View v)
	{
		this.owner.hide();
	}
}
