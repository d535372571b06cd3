package com.brivitor.framework.view.room;

/** Shows the loaded gift picture on the gift panel and slides it in. */
final class GiftRunnable implements Runnable {
	private final GiftView view;

	GiftRunnable(GiftView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		GiftView.applyGiftBitmap(view);
		GiftView.slideInGiftImage(view);
	}
}
