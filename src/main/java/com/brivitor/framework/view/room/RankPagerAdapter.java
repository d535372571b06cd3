/*
 * Pager adapter that serves Room_rank_show's prebuilt views list directly, with the list index as
 * the page position. A page's view is added to the ViewPager on instantiate and removed on
 * destroy. The adapter saves and restores no state.
 */
package com.brivitor.framework.view.room;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class RankPagerAdapter extends PagerAdapter {
	RankPagerAdapter(Room_rank_show rankShow) {
		this.rankShow = rankShow;
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(rankShow.views.get(position));
	}

	@Override
	public final void finishUpdate(View container) {
	}

	@Override
	public final int getCount() {
		// The count is read live from the list, so adding or removing views requires notifying the
		// pager.
		return rankShow.views.size();
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(rankShow.views.get(position));
		return rankShow.views.get(position);
	}

	@Override
	public final boolean isViewFromObject(View container, Object object) {
		// This identity check works because instantiateItem returns the page view itself as the
		// key object.
		return container == object;
	}

	@Override
	public final void restoreState(Parcelable saveState, ClassLoader loader) {
	}

	@Override
	public final Parcelable saveState() {
		return null;
	}

	@Override
	public final void startUpdate(View container) {
	}

		private Room_rank_show rankShow;
}
