/*
 * Builds the hall page: a banner pager of ads above one RoomTypeView per room category, all inside
 * a pull-to-refresh scroll view. onFinishInflate sets up the pager and indicator, registers the
 * refresh listener and requests the ad list at once, with a handler that is given this view.
 * showAds binds whatever is in ads. loadRooms requests categories only for nav id 0 and only while
 * loaded is false. showRoomTypes rebuilds the container from a category list, caches the first
 * category's rooms and sets loaded.
 */
package com.brivitor.framework.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brivitor.a9513.client.R;
import com.brivitor.framework.adapter.AdsPagerAdapter;
import com.brivitor.framework.cache.RoomCache;
import com.brivitor.framework.widget.CirclePageIndicator;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import logic.net.HttpHelper;
import logic.vo.AdsVo;
import logic.vo.RoomTypeVo;
import logic.vo.RoomVo;

public class NavHallView extends LinearLayout  implements PullToRefreshBase.OnRefreshListener<ScrollView>{
	
	Context context;
	
	AutoScrollViewPager adPager;
	AdsPagerAdapter adsAdapter;
	ArrayList<AdsVo> ads = new ArrayList<AdsVo>();
	CirclePageIndicator indicator;
	
	OnPageSelectedListener listener;
	/**
	 * 大厅包含的房间分类
	 */
	LinearLayout roomContainer;
	
	PullToRefreshScrollView scrollView;
	
	/**
	 * Starts at -1, so loadRooms sends nothing until setNavId(0) is called.
	 */
	private int navId = -1;
	
	boolean loaded = false;
	
	// 按分类显示房间列表
	static void showRoomTypes(NavHallView view, ArrayList list){
		if(list!=null && list.size()>0){
			// Only the first category's rooms go to the room cache; the other categories are shown
			// but not cached.
			List<RoomVo> roomList = ((RoomTypeVo) list.get(0)).getRoomList();
			RoomCache.getInstance(view.context).saveRooms(roomList);
			// Old category views are removed first, so a refresh replaces the categories instead
			// of appending to them.
			view.roomContainer.removeAllViews();
			// The context must be an Activity for this cast to succeed.
			LayoutInflater inflater = ((Activity) view.context).getLayoutInflater();
			for(int i = 0; i < list.size(); i++){
				RoomTypeVo item = (RoomTypeVo) list.get(i);
				if(item!=null){
					RoomTypeView typeView = (RoomTypeView) inflater.inflate(R.layout.room_type_view, null);
					// The index is passed so the category view can tag its more button with i + 1.
					typeView.bind(i, item);
					typeView.setListener(view.listener);
					view.roomContainer.addView(typeView);
				}
			}
			// loaded is set only for a non-empty list; a null or empty result leaves it false, so
			// the next loadRooms call retries.
			view.loaded = true;
		}
	}
	
	// 显示广告轮播
	static void showAds(NavHallView view){
		if(view.ads!=null && view.ads.size()>0){
			// onFinishInflate already creates the adapter, so after inflation the else branch runs
			// and gives the current ads list to the existing adapter.
			if(view.adsAdapter==null){
				view.adsAdapter = new AdsPagerAdapter(view.context, view.ads);
				view.adPager.setAdapter(view.adsAdapter);
				view.adPager.a(2000L);
				view.adPager.a();
				view.adPager.c();
				view.indicator.setViewPager(view.adPager);
			}else{
				view.adsAdapter.setAds(view.ads);
				view.indicator.setViewPager(view.adPager);
			}
		}
	}
	
	public final void loadRooms(){
		
		// The hall requests only when navId is 0, whereas NavContentView needs a positive id.
		if(!loaded&&navId==0){
			RequestParams params = new RequestParams();
			params.put("device", "1");
			params.put("navId", navId+"");
			HttpHelper.get("http://api.liveshow.example/phone/getRoomList.ashx", params, new RoomListResponseHandler(this));
		}
		
	}

	public final void setNavId(int navId) {
		this.navId = navId;
	}

	public final void setListener(OnPageSelectedListener listener) {
		this.listener = listener;
	}

	public NavHallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	
	public NavHallView(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		roomContainer = (LinearLayout) findViewById(R.id.room_type_container);
		
		adPager = (AutoScrollViewPager) this.findViewById(R.id.nav_hall_viewpager);
		adPager.a(new AdBannerClickListener(this));
		adsAdapter = new AdsPagerAdapter(context, ads);
		adPager.setAdapter(adsAdapter);
		
		indicator = (CirclePageIndicator) findViewById(R.id.nav_hall_indicator);
		indicator.snapToPage();
		indicator.centerDots();
		
		adPager.a(5000L);
		adPager.a();
		adPager.c();
		
		scrollView = (PullToRefreshScrollView) findViewById(R.id.hall_scrollview);
		
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		scrollView.setOnRefreshListener(this);
		
		// Ads are fetched once per inflation; onRefresh reloads only the room categories.
		RequestParams params = new RequestParams();
		params.put("device", "1");
		HttpHelper.get("http://api.liveshow.example/phone/getadlist.ashx", params, new AdsResponseHandler(this));
	}



	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		
		// loaded must be cleared, or loadRooms would skip the request after a successful load.
		loaded = false;
		loadRooms();
		
	}

}
