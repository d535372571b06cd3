/*
 * Runnable that triggers refresh() on the room's refresher; RoomGlobals.room must be set when it
 * runs.
 */
package com.brivitor.framework.view.room;

final class RefreshTask implements Runnable {
	@Override
	public final void run() {
		RoomGlobals.room.refresher.refresh();
	}
}
