/*
 * Lets the hall page switch the home pager: any position the hall view reports as selected becomes
 * the ViewPager's current item.
 */
package com.brivitor.framework.front;

import com.brivitor.framework.view.OnPageSelectedListener;

final class HallNavSelectListener implements OnPageSelectedListener {
	private HomePage homePage;

	HallNavSelectListener(HomePage homePage) {
		this.homePage = homePage;
	}

	// 选中某个页面
	@Override
	public void onPageSelected(int position) {
		homePage.viewPager.setCurrentItem(position);
	}

}
