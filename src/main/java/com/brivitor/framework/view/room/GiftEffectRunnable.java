package com.brivitor.framework.view.room;

import logic.event.SendGiftEvent;
import logic.util.Logger;
import logic.vo.room.Player;
import logic.session.RoomViewManager;

final class GiftEffectRunnable implements Runnable {
    private final SendGiftEvent event;
    private final Player player;
    private RoomMessageLayout view;

    GiftEffectRunnable(RoomMessageLayout layout, SendGiftEvent sendGiftEvent,
                       Player recipient) {
        this.view = layout;
        this.event = sendGiftEvent;
        this.player = recipient;
    }

    @Override
    public final void run() {
        if (App.instance != null && App.instance.activity != null) {
            Logger.debug("GiftManager", " post---------");
            RoomViewManager.getInstance(view.room.activity).showRoomPlayer(
                    event.giftId, event.count, player);
        }
    }
}
