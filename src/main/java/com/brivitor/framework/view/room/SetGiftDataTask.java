/*
 * Re-sends GiftManager.responseJson to the page's setGiftData function. It does nothing until the
 * page's script is ready, and nothing when the web view is null.
 */
package com.brivitor.framework.view.room;

import logic.util.GiftManager;

final class SetGiftDataTask implements Runnable {
	SetGiftDataTask(Room_gift room) {
		this.room = room;
	}

	@Override
	public final void run() {
		if (room.isJsReady && room.webView != null) {
			room.webView.loadUrl("javascript:setGiftData(" + GiftManager.responseJson + ")");
		}
	}

	private Room_gift room;
}
