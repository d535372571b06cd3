/*
 * Runnable that calls showPublic on the given Room_gift.
 */
package com.brivitor.framework.view.room;

final class ShowPublicTask implements Runnable {
	ShowPublicTask(Room_gift room) {
		this.room = room;
	}

	@Override
	public final void run() {
		room.showPublic();
	}

	private Room_gift room;
}
