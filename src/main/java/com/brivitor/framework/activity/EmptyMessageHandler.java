/*
 * Handler that receives messages and discards each one, whatever its what code.
 */
package com.brivitor.framework.activity;

import android.os.Handler;
import android.os.Message;

final class EmptyMessageHandler extends Handler {

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		default:
			break;
		}
	}
}
