/*
 * Serves HomePage.pages to the home ViewPager. A position's page is added to the container when it
 * is instantiated and removed when it is destroyed. The page itself is the key object, so
 * isViewFromObject is a plain identity check. No state is saved or restored.
 */
package com.brivitor.framework.front;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class NavPagerAdapter extends PagerAdapter {
	private HomePage homePage;

	NavPagerAdapter(HomePage homePage) {
		this.homePage = homePage;
	}

	/** 销毁position位置的界面 **/
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(homePage.pages.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	/** 获取当前窗体界面数 **/
	@Override
	public int getCount() {
		// Read live from HomePage.pages, which updateNavList replaces before it creates this
		// adapter.
		return homePage.pages.size();
	}

	/** 初始化position位置的界面 **/
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(homePage.pages.get(position));
		// Returning the page itself as the key is what lets isViewFromObject compare by identity.
		return homePage.pages.get(position);
	}

	/** 判断是否由对象生成界面 **/
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
