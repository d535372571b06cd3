package com.brivitor.framework.view.room;

/** Puts the loaded gift picture on the combo button. */
final class ShowGiftRunnable implements Runnable {
	private final Gift_conti_btn button;

	ShowGiftRunnable(Gift_conti_btn button) {
		this.button = button;
	}

	@Override
	public final void run() {
		Gift_conti_btn.showGiftImage(button);
	}
}
