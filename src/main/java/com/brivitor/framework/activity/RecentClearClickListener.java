/*
 * Confirm button of the clear-history dialog: empties the in-memory room list, removes the cached
 * entry stored under an md5 key of a fixed name, cancels the dialog and shows the header text in
 * place of the grid.
 */
package com.brivitor.framework.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;

import logic.util.DataCache;

final class RecentClearClickListener implements OnClickListener {

    private RecentActivity recentActivity;

    RecentClearClickListener(RecentActivity recentActivity2) {
        recentActivity = recentActivity2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Skipped when the list or adapter is not yet set, but the cache entry is removed
        // regardless.
        if (recentActivity.rooms != null && recentActivity.roomAdapter != null) {
            recentActivity.rooms.clear();
            recentActivity.roomAdapter.setItems(recentActivity.rooms);
        }
        String key = DataCache.md5Key("vshow.adapter.LobbyRoomsAdapter5.SetLookedRooms");
        DataCache.getInstance().remove(key);
        dialog.cancel();
        recentActivity.headerText.setVisibility(View.VISIBLE);
        recentActivity.roomGrid.setVisibility(View.GONE);
    }


}
