/*
 * Keeps the nav bar in step with the home pager: every page the pager reports as selected, by
 * swipe or by setCurrentItem, goes to HomePage.selectItem, which styles the nav item and loads the
 * page. Scroll callbacks are ignored.
 */
package com.brivitor.framework.front;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class NavPageChangeListener implements OnPageChangeListener {
	private HomePage homePage;

	NavPageChangeListener(HomePage homePage) {
		this.homePage = homePage;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	// 页面切换变化动态显示右边导航的MenuItem
	@Override
	public void onPageSelected(int index) {
		homePage.selectItem(index);
	}

}
