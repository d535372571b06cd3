/*
 * Keeps Room_rank_show's tab highlight in step with the pager. Selecting page 0, 1, 2 or 3 selects
 * the all, day, week or month tab, and any other page index changes nothing. Scroll and
 * scroll-state callbacks are ignored.
 */
package com.brivitor.framework.view.room;

import android.support.v4.view.ViewPager;

/**
 * 滑动变化
 * 
 */
final class RankPageChangeListener implements ViewPager.OnPageChangeListener {

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int id) {
		if (id == 0) {
			rankShow.selectAllTab();
		} else if (id == 1) {
			rankShow.selectDayTab();
		} else if (id == 2) {
			rankShow.selectWeekTab();
		} else if (id == 3) {
			rankShow.selectMonthTab();
		}
	}

	RankPageChangeListener(Room_rank_show rankShow) {
		this.rankShow = rankShow;
	}
	
	private Room_rank_show rankShow;
}
