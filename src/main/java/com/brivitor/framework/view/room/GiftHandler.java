package com.brivitor.framework.view.room;

import android.os.Handler;
import android.os.Message;

/**
 * Timer messages of the combo button: 2 fades it out (3 s after show or click), 3 removes it after
 * the fade.
 */
final class GiftHandler extends Handler {
	private final Gift_conti_btn button;

	GiftHandler(Gift_conti_btn button) {
		this.button = button;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 2) {
			Gift_conti_btn.fadeOut(button);
		} else if (msg.what == 3 && button.showing) {
			button.hide();
		}
	}
}
