/*
 * Dispatches messages for the main front activity: code 9 refreshes the current page when one is
 * set, and no other code changes any state.
 */
package com.brivitor.framework.floating;

import android.os.Handler;
import android.os.Message;

import com.brivitor.framework.activity.MainFrontActivity;

public final class ActivityHandler extends Handler {

	private MainFrontActivity mainActivity;

	public ActivityHandler(MainFrontActivity activity) {
		this.mainActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		msg.getData();
		switch (msg.what) {

		case 9: {

			if (mainActivity.currentPage != null) {

				mainActivity.currentPage.refresh();
			}
		}
			break;
		case 10: {
			AbstractPage<?> page = mainActivity.currentPage;
		}
			break;

		default:
			break;
		}
	}

}
