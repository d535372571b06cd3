package com.brivitor.framework.view.room;

final class RoomRefreshRunnable implements Runnable {
    private RoomRefreshTask task;

    RoomRefreshRunnable(RoomRefreshTask refreshTask) {
        this.task = refreshTask;
    }

    @Override
    public final void run() {
        task.room.updateAudienceCount();
    }
}
