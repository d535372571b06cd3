/*
 * Finishes room setup once the room is ready. It drops the loading view, decides from stored
 * preferences whether to show the gift guide overlay, and creates the roomer bar hidden.
 */
package com.brivitor.framework.view.room;

import logic.shared.PrefKeys;
import logic.util.AppUtils;

final class DelayedRoomSetupRunnable implements Runnable {
    private RoomView owner;

    DelayedRoomSetupRunnable(RoomView parent) {
        this.owner = parent;
    }

    @Override
    public final void run() {
        this.owner.removeView(this.owner.loadingView);
        this.owner.prefs = AppDisplay.app.activity.getSharedPreferences(PrefKeys.CONFIG_NAME, 0);
        // The key includes the app version name, so the guide shows again after every version
        // change until it is dismissed.
        this.owner.prefKey = PrefKeys.ROOM_GUIDE_KEY_PREFIX + AppUtils.getVersionName(AppDisplay.app.activity);
        this.owner.needGuide = this.owner.prefs.getBoolean(this.owner.prefKey, true);
        AppDisplay.app.room.isNeedGuide = false;
        if(this.owner.needGuide) {
            this.owner.guideView = new GiftOverlayView(this.owner.getContext());
            this.owner.addView(this.owner.guideView);
        }

        this.owner.showRoomer(false);
    }
}
