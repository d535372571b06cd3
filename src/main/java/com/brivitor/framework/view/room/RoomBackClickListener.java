/*
 * Attached to the exit button over the video; a tap is routed to the activity's back handling as
 * if Back were pressed.
 */
package com.brivitor.framework.view.room;

import android.view.View;

final class RoomBackClickListener implements View.OnClickListener {
    private RoomView owner;

    RoomBackClickListener(RoomView parent) {
        this.owner = parent;
    }

    @Override
    public final void onClick(View v) {
        this.owner.display.activity.onBackPressed();
    }
}
