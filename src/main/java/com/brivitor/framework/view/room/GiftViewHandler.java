/*
 * Handler that maps message codes to GiftView actions on the handler's thread: 1 show, 2 hide, 3
 * slide in the gift image, 4 pulse the count, 5 release. It ignores any other code.
 */
package com.brivitor.framework.view.room;

import android.os.Handler;
import android.os.Message;

final class GiftViewHandler extends Handler {

	GiftViewHandler(GiftView view) {
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			this.view.show();
			break;
		case 2:
			this.view.hide();
			break;
		case 3:
			GiftView.slideInGiftImage(this.view);
			break;
		case 4:
			this.view.pulseCount();
			break;
		case 5:
			this.view.release();
			break;
        default:
            break;
		}
	}

	    private GiftView view;
}
