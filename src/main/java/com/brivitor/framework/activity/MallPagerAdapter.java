/*
 * PagerAdapter that pages through the views held in MallActivity.pages, adding a view to the
 * ViewPager when it is instantiated and removing it when it is destroyed. The page view itself is
 * returned as the item key, which is why isViewFromObject can compare by identity. The update and
 * state hooks do nothing.
 */
package com.brivitor.framework.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class MallPagerAdapter extends PagerAdapter {
	private MallActivity activity;

	MallPagerAdapter(MallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void destroyItem(final View arg0, final int arg1, final Object arg2) {
		((ViewPager) arg0).removeView(activity.pages.get(arg1));

	}

	@Override
	public final void finishUpdate(final View arg0) {
	}

	@Override
	public final int getCount() {
		// The count is read from the list each time the pager asks, so it always matches
		// pages.size at that moment.
		return activity.pages.size();
	}

	@Override
	public final Object instantiateItem(final View arg0, final int arg1) {
		((ViewPager) arg0).addView(activity.pages.get(arg1));
		return activity.pages.get(arg1);
	}

	@Override
	public final boolean isViewFromObject(final View arg0, final Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public final void restoreState(final Parcelable arg0, final ClassLoader arg1) {

	}

	@Override
	public final Parcelable saveState() {
		// Returning null means the adapter keeps no state of its own to restore.
		return null;
	}

	@Override
	public final void startUpdate(final View arg0) {

	}
}
