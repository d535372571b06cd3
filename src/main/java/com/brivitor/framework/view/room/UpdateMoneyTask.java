/*
 * Sends the Room_gift's leftMony to the page's updataMoney function, only when the script is ready
 * and the web view exists.
 */
package com.brivitor.framework.view.room;

final class UpdateMoneyTask implements Runnable {
	UpdateMoneyTask(Room_gift room) {
		this.room = room;
	}

	@Override
	public final void run() {
		if (room.isJsReady && room.webView != null) {
			room.webView.loadUrl("javascript:updataMoney(" + room.leftMony + ")");
		}
	}

	private Room_gift room;
}
