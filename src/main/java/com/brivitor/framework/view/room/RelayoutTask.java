/*
 * Dispatches KEYBOARD_HIDE on AppDisplay.current when run; ChatInputView.onLayout posts it so the
 * event follows the layout pass.
 */
package com.brivitor.framework.view.room;

import logic.event.UIEvent;

final class RelayoutTask implements Runnable {
	
	@Override
	public final void run() {
		
		AppDisplay.current.dispatchEvent(new UIEvent(this, UIEvent.KEYBOARD_HIDE));
	}

}
