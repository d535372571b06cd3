package com.brivitor.framework.view.room;

import android.view.View;

import logic.event.UIEvent;

final class RoomActionClickListener implements View.OnClickListener {
    private GiftTabBar room;

    RoomActionClickListener(GiftTabBar tabBar) {
        room = tabBar;
    }

    @Override
    public final void onClick(View v) {
        if (App.instance != null) {
            App.instance.dispatchEvent(new UIEvent(this, UIEvent.CLOSE_PANELS));
            this.room.selectTab(3);
        }
    }
}
