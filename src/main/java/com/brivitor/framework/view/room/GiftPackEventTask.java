/*
 * Runnable that dispatches a GIFT_PACK UI event carrying the gift pack given at construction
 * through App.instance, on whatever thread runs it.
 */
package com.brivitor.framework.view.room;

import logic.event.UIEvent;
import logic.vo.room.GiftPackVo;

final class GiftPackEventTask implements Runnable {
    GiftPackEventTask(GiftPackVo giftPack) {
        this.giftPack = giftPack;
    }

    @Override
    public final void run() {
        App.instance.dispatchEvent(new UIEvent(this, UIEvent.GIFT_PACK, giftPack));
    }

    private final GiftPackVo giftPack;
}
