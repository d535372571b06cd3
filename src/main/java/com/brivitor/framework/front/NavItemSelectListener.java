/*
 * Connects a tapped nav item to the home pager: the reported index becomes the current page, and
 * the pager's change listener then restyles the nav bar.
 */
package com.brivitor.framework.front;

import com.brivitor.framework.view.OnPageSelectedListener;

final class NavItemSelectListener implements OnPageSelectedListener {
	private HomePage homePage;

	NavItemSelectListener(HomePage homePage) {
		this.homePage = homePage;
	}

	// 选中某个页面
	@Override
	public void onPageSelected(int index) {
		homePage.viewPager.setCurrentItem(index);
	}
}
