/*
 * Forwards a click to RoomTypeView's page listener, passing the clicked view's Integer tag as the
 * position; nothing happens when no listener is set.
 */
package com.brivitor.framework.view;

import android.view.View;

final class RoomTypeClickListener implements View.OnClickListener{

	private RoomTypeView roomTypeView;
	
	RoomTypeClickListener(RoomTypeView roomTypeView) {
		this.roomTypeView = roomTypeView;
	}

	@Override
	public final void onClick(View paramView) {
		if (null != this.roomTypeView.listener) {
			int position = (Integer) paramView.getTag(); 
			this.roomTypeView.listener.onPageSelected(position);
		}
	}
}
