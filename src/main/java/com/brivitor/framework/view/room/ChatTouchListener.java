/*
 * Keeps the owning NoticeView's touching flag in step with touches on its chat scroller. Every
 * action except ACTION_UP sets the flag, and ACTION_UP queues a message that TouchResetHandler
 * turns into clearing it one second later.
 */
package com.brivitor.framework.view.room;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

final class ChatTouchListener implements View.OnTouchListener {
	NoticeView owner;
	/**
	 * 1秒后重置
	 */
	int longPressCode;
	private Handler resetHandler;

	/**
	 * Constructor
	 * 
	 * @param owner
	 */
	ChatTouchListener(NoticeView owner) {

		this.owner = owner;
		this.longPressCode = 0x1234;
		this.resetHandler = new TouchResetHandler(this);
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		boolean b = false;
		int action = event.getAction();

		int gap = (int) (event.getRawX());

		switch (action) {
		case MotionEvent.ACTION_UP:
			if (gap != 0) {
				android.os.Message msg = this.resetHandler.obtainMessage(
						this.longPressCode, v);
				this.resetHandler.sendMessageDelayed(msg, 1000);
			}
			break;
		default:
			this.owner.touching = true;
			break;
		}
		// Returning false leaves the event unconsumed, so the ScrollView still handles it and
		// scrolls.
		return b;
	}

}
