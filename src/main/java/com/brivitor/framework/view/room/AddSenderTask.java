/*
 * Pushes senders into the gift web page through javascript:addSender calls once its script is
 * ready: first the room owner, then every queued player. Before the page is ready, it only queues
 * the room owner in the shared addPlayer list, which JsReadyTask drains later.
 */
package com.brivitor.framework.view.room;

import logic.vo.room.Player;

final class AddSenderTask implements Runnable {
	AddSenderTask(Room_gift room) {
		this.room = room;
	}

	@Override
	public final void run() {
		if (room.isJsReady) {
			if (room.room != null) {
				room.webView.loadUrl("javascript:addSender({\"name\":\"" + escapeJs(room.room.roomerName) + "\",\"idx\":\"" + escapeJs(room.room.roomidx) + "\"})");
			}
			while (room.addPlayer.size() > 0) {
				Player player = room.addPlayer.remove(0);
				room.webView.loadUrl("javascript:addSender({\"name\":\"" + escapeJs(player.userNameUnescape) + "\",\"idx\":\"" + escapeJs(player.idx) + "\"})");
			}
		} else {
			if (room.room != null) {
				Player player = new Player();
				player.userNameUnescape =room.room.roomerName;
				player.idx =room.room.roomidx;
				room.addPlayer.add(player);
			}
		}
	}

	/**
	 * 转义放入 JavaScript 字符串字面量中的值
	 */
	static String escapeJs(Object value) {
		// Backslashes are doubled first so the escapes added afterwards are not doubled again;
		// e.g. a"b becomes a\"b, and a null value becomes the text null.
		return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
	}

	private Room_gift room;
}
