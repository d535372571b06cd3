/*
 * Opens the room whose id is stored as a Long tag on the clicked view, clearing
 * VideoRoom.floatingWindowShown first; a view with no tag does nothing. The room is opened with
 * the singleton's context.
 */
package com.brivitor.framework.floating;

import android.view.View;

import com.brivitor.framework.activity.VideoRoom;

import logic.util.Logger;

final class RoomClickListener implements View.OnClickListener {

	private LoadingHelper floatingWindow;

	RoomClickListener(LoadingHelper window) {
		floatingWindow = window;
	}

	@Override
	public void onClick(View view) {
		if (view.getTag() != null) {
			long roomID = ((Long) view.getTag()).longValue();
			Logger.log("onclick roomid-------" + roomID);
			VideoRoom.floatingWindowShown = false;
			VideoRoom.open(floatingWindow.context, roomID);
		}
	}
}
