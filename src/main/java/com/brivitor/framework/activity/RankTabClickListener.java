/*
 * Moves the tab indicator under its tab and loads that tab's ranks. The indicator jumps from
 * indicatorOffset to tabIndex times itemWidth, with zero duration and fill-after so it stays at
 * the end.
 */
package com.brivitor.framework.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.TranslateAnimation;

final class RankTabClickListener implements OnClickListener {

    private RankActivity rankActivity;

    private int tabIndex;

    public RankTabClickListener(RankActivity rankActivity2, int i) {
        rankActivity = rankActivity2;
        tabIndex = i;
    }

    @Override
    public final void onClick(View v) {
        TranslateAnimation animation = new TranslateAnimation(rankActivity.indicatorOffset, tabIndex
                * rankActivity.itemWidth, 0, 0);
        // For example, itemWidth 120 and tab 2 give an offset of 240.
        rankActivity.indicatorOffset = tabIndex * rankActivity.itemWidth;
        // Reselecting the current tab only updates the offset; no animation or reload runs.
        if (rankActivity.selectedTab != tabIndex) {
            animation.setFillAfter(true); // True:图片停在动画结束位置
            animation.setDuration(0);
            rankActivity.indicatorImage.startAnimation(animation);
            RankActivity.updateTabIndicator(rankActivity, tabIndex);
            rankActivity.loadRanks(rankActivity.currentType, tabIndex, true);

        }

        rankActivity.selectedTab = tabIndex;
    }


}
