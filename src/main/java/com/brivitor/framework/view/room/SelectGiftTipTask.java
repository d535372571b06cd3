/*
 * Runnable that shows a toast asking the user to choose a gift to send, using the context of the
 * JavaScript interface's outer view.
 */
package com.brivitor.framework.view.room;

import logic.util.DisplayUtil;

final class SelectGiftTipTask implements Runnable {
	SelectGiftTipTask(Room_gift.GiftJavaScriptInterface jsInterface) {
		this.jsInterface = jsInterface;
	}

	@Override
	public final void run() {
        DisplayUtil.showToast(jsInterface.outer.getContext(), "请选择你要赠送的礼物");
	}

	private Room_gift.GiftJavaScriptInterface jsInterface;
}
