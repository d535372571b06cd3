/*
 * Handles the delayed message ChatTouchListener queues on ACTION_UP by clearing the owning
 * NoticeView's touching flag, which lets new chat text scroll the view to the bottom again.
 */
package com.brivitor.framework.view.room;

import android.os.Handler;
import android.os.Message;

final class TouchResetHandler extends Handler {
	private ChatTouchListener touchListener;

	/**
	 * Constructor
	 * 
	 * @param touchListener
	 */
	TouchResetHandler(final ChatTouchListener touchListener) {
		super();
		this.touchListener = touchListener;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);

		@SuppressWarnings("unused")
		Object v = msg.obj;
		int what = msg.what;
		// Messages with any other what code are ignored.
		if (what == this.touchListener.longPressCode) {
			this.touchListener.owner.touching = false;
		}
	}
}
