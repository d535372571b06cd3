/*
 * Refresh button listener that passes each click, with its owning activity, to the static
 * RankActivity.refreshRanks.
 */
package com.brivitor.framework.activity;

import android.view.View;
import android.view.View.OnClickListener;

public final class RankRefreshClickListener implements OnClickListener {

    private RankActivity rankActivity;

    public RankRefreshClickListener(RankActivity rankActivity2) {
        rankActivity = rankActivity2;
    }

    @Override
    public final void onClick(View v) {
        RankActivity.refreshRanks(rankActivity);
    }

}
