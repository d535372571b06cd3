/*
 * Attached to the close button at the top left of the room; a tap is handed to the activity's
 * handleCloseClick.
 */
package com.brivitor.framework.view.room;

import android.view.View;

final class RoomCloseClickListener implements View.OnClickListener {
    private RoomView owner;

    RoomCloseClickListener(RoomView parent) {
        this.owner = parent;
    }

    @Override
    public final void onClick(View v) {
        this.owner.display.activity.handleCloseClick();
    }
}
