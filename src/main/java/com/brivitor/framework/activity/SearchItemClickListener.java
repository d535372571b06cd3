/*
 * Opens the video room of a tapped search result, clearing VideoRoom.floatingWindowShown first.
 */
package com.brivitor.framework.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import logic.vo.RoomInfo;

final class SearchItemClickListener implements OnItemClickListener {

    private Search searchActivity;

    SearchItemClickListener(Search search) {
        searchActivity = search;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RoomInfo room = searchActivity.results.get(position);
        // Null entries and ids of 0 or below are ignored; position indexes results directly.
        if (room != null && room.id > 0) {
            VideoRoom.floatingWindowShown = false;
            VideoRoom.open(searchActivity.activity, room.id);
        }
    }


}
