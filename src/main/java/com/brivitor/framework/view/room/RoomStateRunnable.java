package com.brivitor.framework.view.room;

final class RoomStateRunnable implements Runnable {
    private GiftTabBar room;

    RoomStateRunnable(GiftTabBar tabBar) {
        this.room = tabBar;
    }

    @Override
    public final void run() {
        if (room.currentTab != 1 && room.privateTab != null) {
            room.privateTab.increaseUnread();
        }
    }
}
