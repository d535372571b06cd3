/*
 * Passes the Room_gift's delKcIdx and delKcNum to the page's updataKcNum function. It checks only
 * that the web view exists, not isJsReady.
 */
package com.brivitor.framework.view.room;

final class UpdateKcNumTask implements Runnable {
	UpdateKcNumTask(Room_gift room) {
		this.room = room;
	}

	@Override
	public final void run() {
		if (room.webView != null) {
			room.webView.loadUrl("javascript:updataKcNum(" + room.delKcIdx + "," + room.delKcNum + ")");
		}
	}

	private Room_gift room;
}
