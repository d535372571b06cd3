/*
 * Page-change listener that keeps MallActivity's tab selection in step with the ViewPager, mapping
 * each selected page position to the matching select method.
 */
package com.brivitor.framework.activity;

import android.support.v4.view.ViewPager;

final class MallPageChangeListener implements ViewPager.OnPageChangeListener {
	private MallActivity activity;
	
	MallPageChangeListener(MallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPageScrollStateChanged(final int arg0) {

	}

	@Override
	public final void onPageScrolled(final int arg0, final float arg1, final int arg2) {

	}

	@Override
	public final void onPageSelected(final int arg0) {
		// Positions 0 to 3 each select one tab; any other position selects nothing, and the scroll
		// callbacks above are ignored.
		if (arg0 == 0) {
			activity.selectFirstTab();
		} else if (arg0 == 1) {
			activity.selectSecondTab();
		} else if (arg0 == 2) {
			activity.selectThirdTab();
		} else if (arg0 == 3) {
			activity.selectFourthTab();
		}
	}


}
