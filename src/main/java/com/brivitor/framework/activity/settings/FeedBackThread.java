/*
 * Runs FeedBack.submitFeedback on its own thread, off the caller's thread.
 */
package com.brivitor.framework.activity.settings;

final class FeedBackThread extends Thread {
	/** 页面对象 */
	private FeedBack feedBack = null;

	FeedBackThread(FeedBack feedBack) {
		this.feedBack = feedBack;
	}

	@Override
	public final void run() {
		feedBack.submitFeedback();
	}
}
