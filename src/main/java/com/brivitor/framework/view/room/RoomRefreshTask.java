package com.brivitor.framework.view.room;

import java.util.TimerTask;

final class RoomRefreshTask extends TimerTask {
    GiftTabBar room;

    RoomRefreshTask(GiftTabBar tabBar) {
        this.room = tabBar;
    }

    @Override
    public final void run() {
        RoomRefreshRunnable roomRefreshRunnable = new RoomRefreshRunnable(
                this);
        room.post(roomRefreshRunnable);
    }
}
