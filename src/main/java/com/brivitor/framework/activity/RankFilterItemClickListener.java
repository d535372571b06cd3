/*
 * Applies a choice from the rank filter popup: stores the position as currentType, refreshes the
 * adapter, closes the popup and shows the chosen label. It then resets the tab indicator to tab 0
 * and reloads ranks of that type for page 0.
 */
package com.brivitor.framework.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.brivitor.framework.adapter.OptionAdapter;

public final class RankFilterItemClickListener implements OnItemClickListener {

    private RankActivity rankActivity;

    public RankFilterItemClickListener(RankActivity rankActivity2) {
        rankActivity = rankActivity2;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        rankActivity.currentType = position;
        OptionAdapter.preload();
        rankActivity.rankAdapter.notifyDataSetChanged();
        rankActivity.filterPopup.dismiss();
        rankActivity.filterAnchor.setText(rankActivity.rankTypes[position]);
        // Position 3 swaps rootLayout for tabBar; every other position shows rootLayout and hides
        // tabBar.
        if (position == 3) {
            rankActivity.rootLayout.setVisibility(View.GONE);
            rankActivity.tabBar.setVisibility(View.VISIBLE);
        } else {
            rankActivity.tabBar.setVisibility(View.GONE);
            rankActivity.rootLayout.setVisibility(View.VISIBLE);
        }
        RankActivity.onFilterChanged(rankActivity);
        RankActivity.updateTabIndicator(rankActivity, 0);
        rankActivity.loadRanks(rankActivity.currentType, 0, true);
    }

}
