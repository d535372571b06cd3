package com.brivitor.framework.view.room;

/**
 * Sets the loaded face bitmap on the given GiftView when run. chatPanel must be non-null.
 */
final class HidePanelTask implements Runnable{
	
	private GiftView chatPanel;
	
	HidePanelTask(GiftView chatPanel){
		this.chatPanel=chatPanel;
	}
	
	@Override
	public final void run() {
		GiftView.applyFaceBitmap(chatPanel);
	}
}
