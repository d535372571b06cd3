/*
 * Shows room rankings as four pages in a ViewPager (all, day, week, month), with a tab row whose
 * text color and indicator mark the current page. Each page is a Room_rank_tab inflated from the
 * same layout. views holds them in pager order, and RankPagerAdapter and RankPageChangeListener
 * are given this view. Tapping a tab calls the matching select method, which moves the pager and
 * recolors the tabs. No page loads data until loadRank is called with a positive room index.
 */
package com.brivitor.framework.view.room;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivitor.a9513.client.R;

import java.util.ArrayList;

public class Room_rank_show extends LinearLayout implements View.OnClickListener
{
	private Context context;
	/**
	 * Pages in pager order: index 0 all, 1 day, 2 week, 3 month. The select methods'
	 * setCurrentItem values depend on this order.
	 */
	ArrayList<View> views;
	private View allTab;
	private View dayTab;
	private View weekTab;
	private View monthTab;
	private TextView allText;
	private TextView dayText;
	private TextView weekText;
	private TextView monthText;
	private View allIndicator;
	private View dayIndicator;
	private View weekIndicator;
	private View monthIndicator;
	private ViewPager pager;
	private Room_rank_tab allRankTab;
	private Room_rank_tab dayRankTab;
	private Room_rank_tab weekRankTab;
	private Room_rank_tab monthRankTab;
	
	/**
	 * The constructor only stores this value; no page is loaded until loadRank runs.
	 */
	private long roomIdx;
	
	public Room_rank_show(Context context, int height, long roomIdx)
	{
		super(context);
		this.context = context;
		this.roomIdx = roomIdx;
		setLayoutParams(new RelativeLayout.LayoutParams(App.getScreenWidth(), height));
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so layout params on the layout's root are dropped, and addView
		// at the end gives it default ones.
		View contentView = inflater.inflate(R.layout.room_rank_show, null);
		this.allTab = contentView.findViewById(R.id.rank_all_tab);
		this.dayTab = contentView.findViewById(R.id.rank_day_tab);
		this.weekTab = contentView.findViewById(R.id.rank_week_tab);
		this.monthTab = contentView.findViewById(R.id.rank_month_tab);
		
		this.allText = (TextView) contentView.findViewById(R.id.rank_all_tab_text);
		this.dayText = (TextView) contentView.findViewById(R.id.rank_day_tab_text);
		this.weekText = (TextView) contentView.findViewById(R.id.rank_week_tab_text);
		this.monthText = (TextView) contentView.findViewById(R.id.rank_month_tab_text);
		
		this.allIndicator = contentView.findViewById(R.id.rank_all_tab_indicator);
		this.dayIndicator = contentView.findViewById(R.id.rank_day_tab_indicator);
		this.weekIndicator = contentView.findViewById(R.id.rank_week_tab_indicator);
		this.monthIndicator = contentView.findViewById(R.id.rank_month_tab_indicator);
		
		this.allTab.setOnClickListener(this);
		this.dayTab.setOnClickListener(this);
		this.weekTab.setOnClickListener(this);
		this.monthTab.setOnClickListener(this);
		
		this.pager = (ViewPager) contentView.findViewById(R.id.rank_pager);
		this.pager.setOnPageChangeListener(new RankPageChangeListener(this));
		
		// The casts require room_rank_tab's root to be a Room_rank_tab. Four separate inflations
		// give four independent pages, each with its own list.
		allRankTab = (Room_rank_tab) inflater.inflate(R.layout.room_rank_tab, null);
		dayRankTab = (Room_rank_tab) inflater.inflate(R.layout.room_rank_tab, null);
		weekRankTab = (Room_rank_tab) inflater.inflate(R.layout.room_rank_tab, null);
		monthRankTab = (Room_rank_tab) inflater.inflate(R.layout.room_rank_tab, null);
		
		views = new ArrayList<View>();
		
		views.add(allRankTab);
		views.add(dayRankTab);
		views.add(weekRankTab);
		views.add(monthRankTab);
		
		// The adapter is set only after views is filled with all four pages.
		this.pager.setAdapter(new RankPagerAdapter(this));
		addView(contentView);
	}
	
	/**
	 * Builds no children, so the select methods and loadRank need an instance made by the other
	 * constructor.
	 */
	public Room_rank_show(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	/**
	 * Each select method moves the pager to its own index, colors its tab green and the others
	 * gray, and shows only its own indicator.
	 */
	final void selectAllTab()
	{
		this.pager.setCurrentItem(0);
		this.allText.setTextColor(context.getResources().getColor(R.color.text_green));
		this.dayText.setTextColor(context.getResources().getColor(R.color.text_gray));
		this.weekText.setTextColor(context.getResources().getColor(R.color.text_gray));
		this.monthText.setTextColor(context.getResources().getColor(R.color.text_gray));
		this.allIndicator.setVisibility(View.VISIBLE);
		this.dayIndicator.setVisibility(View.INVISIBLE);
		this.weekIndicator.setVisibility(View.INVISIBLE);
		this.monthIndicator.setVisibility(View.INVISIBLE);
	}
	
	final void selectDayTab()
	{
		this.pager.setCurrentItem(1);
		this.allText.setTextColor(context.getResources().getColor(R.color.text_gray));
		this.dayText.setTextColor(context.getResources().getColor(R.color.text_green));
		this.weekText.setTextColor(context.getResources().getColor(R.color.text_gray));
		this.monthText.setTextColor(context.getResources().getColor(R.color.text_gray));
		this.allIndicator.setVisibility(View.INVISIBLE);
		this.dayIndicator.setVisibility(View.VISIBLE);
		this.weekIndicator.setVisibility(View.INVISIBLE);
		this.monthIndicator.setVisibility(View.INVISIBLE);
		
	}
	
	final void selectWeekTab()
	{
		this.pager.setCurrentItem(2);
		this.allText.setTextColor(context.getResources().getColor(R.color.text_gray));
		this.dayText.setTextColor(context.getResources().getColor(R.color.text_gray));
		this.weekText.setTextColor(context.getResources().getColor(R.color.text_green));
		this.monthText.setTextColor(context.getResources().getColor(R.color.text_gray));
		this.allIndicator.setVisibility(View.INVISIBLE);
		this.dayIndicator.setVisibility(View.INVISIBLE);
		this.weekIndicator.setVisibility(View.VISIBLE);
		this.monthIndicator.setVisibility(View.INVISIBLE);
	}
	
	final void selectMonthTab()
	{
		this.pager.setCurrentItem(3);
		this.allText.setTextColor(context.getResources().getColor(R.color.text_gray));
		this.dayText.setTextColor(context.getResources().getColor(R.color.text_gray));
		this.weekText.setTextColor(context.getResources().getColor(R.color.text_gray));
		this.monthText.setTextColor(context.getResources().getColor(R.color.text_green));
		this.allIndicator.setVisibility(View.INVISIBLE);
		this.dayIndicator.setVisibility(View.INVISIBLE);
		this.weekIndicator.setVisibility(View.INVISIBLE);
		this.monthIndicator.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * Removes the inflated content from this view; the pages and the fields that reference them
	 * remain.
	 */
	public final void clearTabs()
	{
		this.removeAllViews();
	}
	
	public final void loadRank(long roomIdx)
	{
		this.roomIdx = roomIdx;
		// A zero or negative index is still stored but leaves the pages untouched. Otherwise each
		// page starts its own load with its type key.
		if (this.roomIdx > 0L)
		{
			this.allRankTab.loadRank(this.roomIdx, "all");
			this.dayRankTab.loadRank(this.roomIdx, "day");
			this.weekRankTab.loadRank(this.roomIdx, "week");
			this.monthRankTab.loadRank(this.roomIdx, "month");
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// Only the four tab ids are handled; clicks from any other view are ignored.
		switch (v.getId())
		{
			case R.id.rank_all_tab:
				selectAllTab();
				break;
			
			case R.id.rank_day_tab:
				selectDayTab();
				break;
			
			case R.id.rank_week_tab:
				selectWeekTab();
				break;
			
			case R.id.rank_month_tab:
				selectMonthTab();
				break;
		}
	}
	
}
