/*
 * Shows a four-tab shop screen whose tab buttons and swipeable pager stay in step, because a tab
 * click and a page swipe both call the same select method for an index. Each select method moves
 * the pager and highlights one indicator and label. For tabs two to four it also asks that tab's
 * content view to load; the first tab loads nothing on selection. The four content views are
 * inflated once in initViews2 and kept in pages, in tab order. A static room id set by open makes
 * going back reopen that video room.
 */
package com.brivitor.framework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivitor.framework.view.MallTabContentView_1;
import com.brivitor.framework.view.MallTabContentView_2;
import com.brivitor.framework.view.MallTabContentView_3;
import com.brivitor.framework.view.MallTabContentView_4;

import java.util.ArrayList;

/**
 * 商屏
 */
public class MallActivity extends CommTitleActivity {

	/**
	 * Static, so the last value passed to open applies to whichever instance goes back. Nothing in
	 * this class resets it.
	 */
	private static long roomId;
	private View tabView1, tabView2, tabView3, tabView4;
	private View tabIndicator1, tabIndicator2, tabIndicator3, tabIndicator4;
	private TextView tabLabel1, tabLabel2, tabLabel3, tabLabel4;

	private ViewPager pager;
	/**
	 * Holds the four content views in tab order. The adapter indexes the list by pager position,
	 * so positions 0 to 3 map to tabs one to four.
	 */
	ArrayList<View> pages;

	private MallTabContentView_1 page1;
	private MallTabContentView_2 page2;
	private MallTabContentView_3 page3;
	private MallTabContentView_4 page4;

	public static void open(Context context, long id) {
		roomId = id;
		Intent in = new Intent(context, MallActivity.class);
		context.startActivity(in);
	}

	/**
	 * Each select method writes all eight indicator and label views, so exactly one tab is
	 * highlighted whatever was highlighted before. The colours are looked up again on every call.
	 */
	final void selectFirstTab() {
		pager.setCurrentItem(0);
		tabIndicator1.setBackgroundColor(getResources().getColor(
				R.color.sub_menu_text_highlight));
		tabIndicator2.setBackgroundColor(getResources().getColor(
				R.color.sub_menu_text_default));
		tabIndicator3.setBackgroundColor(getResources().getColor(
				R.color.sub_menu_text_default));
		tabIndicator4.setBackgroundColor(getResources().getColor(
				R.color.sub_menu_text_default));
		tabLabel1.setTextColor(getResources().getColor(
				R.color.sub_menu_text_highlight));
		tabLabel2.setTextColor(getResources().getColor(
				R.color.sub_menu_text_default));
		tabLabel3.setTextColor(getResources().getColor(
				R.color.sub_menu_text_default));
		tabLabel4.setTextColor(getResources().getColor(
				R.color.sub_menu_text_default));
	}

	final void selectSecondTab() {
		pager.setCurrentItem(1);
		tabIndicator1.setBackgroundColor(getResources().getColor(
				R.color.sub_menu_text_default));
		tabIndicator2.setBackgroundColor(getResources().getColor(
				R.color.sub_menu_text_highlight));
		tabIndicator3.setBackgroundColor(getResources().getColor(
				R.color.sub_menu_text_default));
		tabIndicator4.setBackgroundColor(getResources().getColor(
				R.color.sub_menu_text_default));
		tabLabel1.setTextColor(getResources().getColor(
				R.color.sub_menu_text_default));
		tabLabel2.setTextColor(getResources().getColor(
				R.color.sub_menu_text_highlight));
		tabLabel3.setTextColor(getResources().getColor(
				R.color.sub_menu_text_default));
		tabLabel4.setTextColor(getResources().getColor(
				R.color.sub_menu_text_default));

		// Loads on every selection of this tab, not only the first, and only after the pager has
		// been moved.
		page2.loadData();
	}

	final void selectThirdTab() {
		pager.setCurrentItem(2);
		tabIndicator1.setBackgroundColor(getResources().getColor(
				R.color.sub_menu_text_default));
		tabIndicator2.setBackgroundColor(getResources().getColor(
				R.color.sub_menu_text_default));
		tabIndicator3.setBackgroundColor(getResources().getColor(
				R.color.sub_menu_text_highlight));
		tabIndicator4.setBackgroundColor(getResources().getColor(
				R.color.sub_menu_text_default));
		tabLabel1.setTextColor(getResources().getColor(
				R.color.sub_menu_text_default));
		tabLabel2.setTextColor(getResources().getColor(
				R.color.sub_menu_text_default));
		tabLabel3.setTextColor(getResources().getColor(
				R.color.sub_menu_text_highlight));
		tabLabel4.setTextColor(getResources().getColor(
				R.color.sub_menu_text_default));

		page3.loadData();
	}

	final void selectFourthTab() {
		pager.setCurrentItem(3);
		tabIndicator1.setBackgroundColor(getResources().getColor(
				R.color.sub_menu_text_default));
		tabIndicator2.setBackgroundColor(getResources().getColor(
				R.color.sub_menu_text_default));
		tabIndicator3.setBackgroundColor(getResources().getColor(
				R.color.sub_menu_text_default));
		tabIndicator4.setBackgroundColor(getResources().getColor(
				R.color.sub_menu_text_highlight));
		tabLabel1.setTextColor(getResources().getColor(
				R.color.sub_menu_text_default));
		tabLabel2.setTextColor(getResources().getColor(
				R.color.sub_menu_text_default));
		tabLabel3.setTextColor(getResources().getColor(
				R.color.sub_menu_text_default));
		tabLabel4.setTextColor(getResources().getColor(
				R.color.sub_menu_text_highlight));

		page4.loadGoods();
	}

	@Override
	protected final void onViewClick(View view) {
		super.onViewClick(view);
		// An id that matches no tab button falls through the switch and changes nothing beyond
		// what the base onViewClick did.
		switch (view.getId()) {
		case R.id.mall_act_tab_btn_1:
			selectFirstTab();
			break;
		case R.id.mall_act_tab_btn_2:
			selectSecondTab();
			break;
		case R.id.mall_act_tab_btn_3:
			selectThirdTab();
			break;
		case R.id.mall_act_tab_btn_4:
			selectFourthTab();
			break;
		}
	}

	@Override
	protected final void initViews2() {
		super.initViews2();
		tabView1 = findViewById(R.id.mall_act_tab_btn_1);
		tabView2 = findViewById(R.id.mall_act_tab_btn_2);
		tabView3 = findViewById(R.id.mall_act_tab_btn_3);
		tabView4 = findViewById(R.id.mall_act_tab_btn_4);

		tabIndicator1 = findViewById(R.id.mall_act_tab_indicator_1);
		tabIndicator2 = findViewById(R.id.mall_act_tab_indicator_2);
		tabIndicator3 = findViewById(R.id.mall_act_tab_indicator_3);
		tabIndicator4 = findViewById(R.id.mall_act_tab_indicator_4);
		
		tabLabel1 = (TextView) findViewById(R.id.mall_act_tab_label_1);
		tabLabel2 = (TextView) findViewById(R.id.mall_act_tab_label_2);
		tabLabel3 = (TextView) findViewById(R.id.mall_act_tab_label_3);
		tabLabel4 = (TextView) findViewById(R.id.mall_act_tab_label_4);

		pages = new ArrayList<View>();
		pager = (ViewPager) findViewById(R.id.study_act_pager);

		// Swiping reaches the same select methods as tab clicks, which keeps the indicators in
		// step with the visible page.
		pager.setOnPageChangeListener(new MallPageChangeListener());

		// Inflated without a parent so the adapter can add each view to the pager itself. Each
		// layout's root must be the matching content view class, or the cast throws.
		page1 = (MallTabContentView_1) getLayoutInflater().inflate(
				R.layout.mall_tab_content_1, null);
		page2 = (MallTabContentView_2) getLayoutInflater().inflate(
				R.layout.mall_tab_content_2, null);
		page3 = (MallTabContentView_3) getLayoutInflater().inflate(
				R.layout.mall_tab_content_3, null);
		page4 = (MallTabContentView_4) getLayoutInflater().inflate(
				R.layout.mall_tab_content_4, null);
		pages.add(page1);
		pages.add(page2);
		pages.add(page3);
		pages.add(page4);
		// Set after pages is filled, because getCount and instantiateItem read that list.
		pager.setAdapter(new MallPagerAdapter());
	}

	@Override
	protected final void initListeners() {
		super.initListeners();
		// All four buttons share one listener, and onViewClick tells them apart by id.
		tabView1.setOnClickListener(clickListener);
		tabView2.setOnClickListener(clickListener);
		tabView3.setOnClickListener(clickListener);
		tabView4.setOnClickListener(clickListener);
	}

	@Override
	protected final void goBack2() {
		if (roomId > 0) {
			VideoRoom.open(this, roomId);
			finish();
		} else {
			super.goBack2();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.mall_activity);
		super.onCreate(savedInstanceState);
		setTitle2(getString(R.string.shangping));
	}

	private class MallPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The select method called here also calls setCurrentItem for the page already shown.
			// Positions outside 0 to 3 are ignored.
			switch (position) {
			case 0:
				selectFirstTab();
				break;
			case 1:
				selectSecondTab();
				break;
			case 2:
				selectThirdTab();
				break;
			case 3:
				selectFourthTab();
				break;
			}
		}
	}

	private class MallPagerAdapter extends PagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The cached view is added to the pager and returned as its own key, which is why
			// isViewFromObject compares by identity.
			View view = pages.get(position);
			ViewPager pViewPager = ((ViewPager) container);
			pViewPager.addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view found by position in the cached list and ignores the passed key.
			// The view stays in pages and is reused when that page is instantiated again.
			View view = pages.get(position);
			((ViewPager) container).removeView(view);
		}
		
		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return (arg0 == arg1);
		}

	}
}
