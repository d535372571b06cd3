/*
 * Opens Pay_AliPay_One for the room-pay screen's room, passing the activity's context and roomId
 * to the static open method.
 */
package com.brivitor.framework.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class RoomPayAliPayClickListener implements OnClickListener {

    private Room_Pay roomPayActivity;

    RoomPayAliPayClickListener(Room_Pay room_Pay) {
        roomPayActivity = room_Pay;
    }

    @Override
    public final void onClick(View v) {
        Pay_AliPay_One.open(roomPayActivity.context, roomPayActivity.roomId);
    }


}
