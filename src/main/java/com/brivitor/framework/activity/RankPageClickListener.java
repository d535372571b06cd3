/*
 * Click listener bound to one page index; each click reloads ranks of the activity's current type
 * for that page, passing false as the third argument.
 */
package com.brivitor.framework.activity;

import android.view.View;
import android.view.View.OnClickListener;

public final class RankPageClickListener implements OnClickListener {

    private RankActivity rankActivity;

    private int pageIndex = 0;

    public RankPageClickListener(RankActivity rankActivity2, int page) {
        rankActivity = rankActivity2;
        this.pageIndex = page;
    }

    @Override
    public final void onClick(View v) {
        rankActivity.loadRanks(rankActivity.currentType, pageIndex, false);
    }

}
