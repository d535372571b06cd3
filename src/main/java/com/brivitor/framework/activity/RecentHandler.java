/*
 * Shows the recently viewed rooms on the handler's thread. Message 4391 hides loading and either
 * shows the grid filled through showRooms with the delivered list or, for a null list, shows the
 * header text instead; other messages are ignored.
 */
package com.brivitor.framework.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

final class RecentHandler extends Handler {

    private RecentActivity recentActivity;

    RecentHandler(RecentActivity recentActivity2) {
        recentActivity = recentActivity2;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (null != msg) {
            switch (msg.what) {
                case 4391: {
                    recentActivity.hideLoading();
                    if (null != msg.obj) {
                        // The grid is made visible before showRooms fills it.
                        recentActivity.roomGrid.setVisibility(View.VISIBLE);
                        recentActivity.headerText.setVisibility(View.GONE);
                        RecentActivity.showRooms(recentActivity, (List) msg.obj);
                    } else {
                        recentActivity.headerText.setVisibility(View.VISIBLE);
                        recentActivity.roomGrid.setVisibility(View.GONE);
                        return;
                    }
                }

                default:
                    return;
            }
        }
    }


}
