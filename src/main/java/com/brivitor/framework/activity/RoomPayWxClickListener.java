/*
 * Logs the room id under tag TAG, then opens WXPayActivity for that room through its static open
 * method using the room-pay activity's context.
 */
package com.brivitor.framework.activity;

import android.view.View;
import android.view.View.OnClickListener;

import logic.util.Logger;

final class RoomPayWxClickListener implements OnClickListener {

    private Room_Pay roomPayActivity;

    RoomPayWxClickListener(Room_Pay room_Pay) {
        roomPayActivity = room_Pay;
    }

    @Override
    public final void onClick(View v) {
        Logger.log("TAG", "room_pay roomidx : " + roomPayActivity.roomId);
        WXPayActivity.open(roomPayActivity.context, roomPayActivity.roomId);
    }


}
