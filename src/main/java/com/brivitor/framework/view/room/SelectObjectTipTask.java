/*
 * Runnable that shows a toast asking the user to choose who receives the gift, using the context
 * of the interface's outer view.
 */
package com.brivitor.framework.view.room;

import logic.util.DisplayUtil;

final class SelectObjectTipTask implements Runnable {
	SelectObjectTipTask(Room_gift.GiftJavaScriptInterface jsInterface) {
		this.jsInterface = jsInterface;
	}

	@Override
	public final void run() {
		DisplayUtil.showToast(jsInterface.outer.getContext(), "请选择你要赠送的对象");
	}

	private Room_gift.GiftJavaScriptInterface jsInterface;
}
