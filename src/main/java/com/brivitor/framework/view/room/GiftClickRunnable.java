/*
 * Sends the combo button's gift pack again from the local player in the current room. It posts a
 * network-error tip on the button when the send fails. Nothing is sent while there is no room
 * display, room or local player.
 */
package com.brivitor.framework.view.room;

import logic.net.packet.PacketData;
import logic.vo.room.GiftPackVo;

/** Sends the gift pack of the combo button again (cmd 1400, as the gift page's sendGift does). */
final class GiftClickRunnable implements Runnable {
	private final Gift_conti_btn button;
	private final GiftPackVo gift;

	GiftClickRunnable(Gift_conti_btn button, GiftPackVo gift) {
		this.button = button;
		this.gift = gift;
	}

	@Override
	public final void run() {
		AppDisplay display = AppDisplay.current;
		if (display == null || display.room == null || display.room.playerManager.localPlayer == null)
			return;
		PacketData packetData = new PacketData(44, 1400, gift.sendType, 24, gift.sendType);
		packetData.seek(20);
		packetData.writeInt(display.room.roomidx);
		packetData.writeInt(display.room.playerManager.localPlayer.idx);
		packetData.writeInt(gift.toidx);
		packetData.writeInt(gift.giftType);
		packetData.writeInt(gift.giftId);
		packetData.writeInt(gift.num);
		// A negative result from sendBytes counts as failure; the tip is posted to the button so
		// it runs on the UI thread.
		if (display.room.sendBytes(packetData.toBytes()) < 0)
			button.post(new NetworkErrorTipTask());
	}
}
