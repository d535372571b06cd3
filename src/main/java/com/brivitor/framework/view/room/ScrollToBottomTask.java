/*
 * Scrolls the owning NoticeView's chat to its end and records that offset in scrollOffset.
 */
package com.brivitor.framework.view.room;

final class ScrollToBottomTask implements Runnable {
	private NoticeView owner;

	/**
	 * 
	 * @param owner
	 */
	ScrollToBottomTask(NoticeView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		int dis = this.owner.chatView.computeContentHeight()
				- this.owner.scrollView.getHeight();
		// Only content taller than the scroller moves it, so 900 against 600 scrolls to 300;
		// otherwise scrollOffset keeps its old value.
		if (dis > 0) {
			this.owner.scrollView.scrollTo(0, dis);
			this.owner.scrollOffset = dis;
		}
	}
}
