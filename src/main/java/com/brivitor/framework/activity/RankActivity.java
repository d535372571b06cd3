/*
 * Rank list screen. onCreate looks up its views, wires the click listeners, sizes the tab
 * indicator through initViews3 and starts a cached load with loadRanks. Rank loads and face-image
 * downloads run as AsyncTasks that report to the shared rankHandler, and a still-running task of
 * the same kind is cancelled before a new one starts. The static helpers take the activity as an
 * argument. They switch which one of the list, loading, empty and error views is visible, recolor
 * the tabs, snap the indicator back and toggle the filter popup. The popup reads metrics, so
 * initViews3 must run before refreshRanks.
 */
package com.brivitor.framework.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivitor.a9513.client.BaseActivity;
import com.brivitor.a9513.client.R;
import com.brivitor.framework.adapter.OptionAdapter;
import com.brivitor.framework.adapter.RankAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import logic.shared.RankNames;
import logic.task.ImageDownloadTask;
import logic.task.RankLoadTask;
import logic.util.ImageCache;
import logic.vo.Rank;

public class RankActivity extends BaseActivity {
	RelativeLayout rootLayout;
	LinearLayout tabBar;
	private TextView dailyTab;
	private TextView weeklyTab;
	LinearLayout loadingLayout;
	LinearLayout emptyLayout;
	LinearLayout errorLayout; 
	ListView rankList;
	RankAdapter listAdapter;
	PopupWindow filterPopup;
	View popupView;
	ListView popupList;
	OptionAdapter rankAdapter;
	TextView filterAnchor;
	String [] rankTypes = RankNames.RANK_NAMES;
	List<Rank> ranks = null;
	/**
	 * Index of the highlighted tab; onFilterChanged resets it to 0 together with the indicator.
	 */
	int selectedTab = 0;
	/**
	 * Rank type passed as the first argument of the load that onCreate starts.
	 */
	int currentType = 0;
	private View headerView;
	private Button refreshButton;
	private RankLoadTask rankTask; //加载排行榜任务
	ImageDownloadTask faceTask; //加载图片任务
	/**
	 * URLs that preloadFaces hands to ImageDownloadTask; while the list is empty no download
	 * starts.
	 */
	List<String> faceUrls = new ArrayList<String>();
	String imageBaseUrl = "http://static.example/live/images/giftjs/50-50_png/";
	private int screenWidth;
	ImageView indicatorImage;
	int itemWidth;
	DisplayMetrics metrics = null; 
	List<TextView> tabViews = null;
	Animation indicatorAnimation = null;
	/**
	 * Horizontal offset of the indicator image, used by onFilterChanged as the start point of its
	 * reset translation.
	 */
	int indicatorOffset;
	
	@Override
	protected final void initViews() {
		
	}

	/**
	 * Sizes the tab indicator from the screen width and wires the four tab items. Must run before
	 * refreshRanks, which reads metrics.
	 */
	private void initViews3() {
		metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		indicatorImage = (ImageView) findViewById(R.id.rank_tab_indicator);
		// Each of the four tabs gets a quarter of the screen, rounded to the nearest pixel: a
		// 1080-pixel screen gives 270.0 + 0.5 = 270.5, truncated to 270.
		itemWidth = (int) (screenWidth/4.0+0.5);
		// The indicator is three quarters of a tab wide, using integer division, so a 270-pixel
		// tab gives 270 - 67 = 203 pixels.
		indicatorImage.getLayoutParams().width = itemWidth - itemWidth/4;
		tabViews = new ArrayList<TextView>();
		tabViews.add((TextView)findViewById(R.id.rank_tab_item_1));
		tabViews.add((TextView)findViewById(R.id.rank_tab_item_2));
		tabViews.add((TextView)findViewById(R.id.rank_tab_item_3));
		tabViews.add((TextView)findViewById(R.id.rank_tab_item_4));
		for(int i=0; i < tabViews.size(); i++) {
			// Each listener gets its tab index, and the same index is stored as the view tag so
			// code that holds only the view can recover it.
			tabViews.get(i).setOnClickListener(new RankTabClickListener(this, i));
			tabViews.get(i).setTag(i);
		}
	}
	
	/**
	 * Starts a fresh rank load whose results come back through rankHandler. An AsyncTask runs only
	 * once, so each call builds a new task. A still-running task is cancelled first, so at most
	 * one load is running.
	 */
	final void loadRanks(int type, int limit, boolean cache) {
		if(rankTask!=null && rankTask.getStatus()==AsyncTask.Status.RUNNING) {
			// A task cancelled this way gets onCancelled instead of onPostExecute, and its worker
			// thread may be interrupted.
			rankTask.cancel(true);
		}
		rankTask = new RankLoadTask(rankHandler, cache);
		// Only the loading view stays visible while the load runs, so rows from an earlier load
		// are not shown.
		rankList.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		// Type and limit go to the task as varargs; onCreate passes a limit of 0.
		rankTask.execute(type, limit);
	}
	
	// Highlights the tab at the given index and greys out the others
	static void updateTabIndicator(RankActivity rankActivity, int index) {
		// tabViews is null until initViews3 runs, so this must not be called earlier; an index
		// outside 0 to 3 leaves every tab grey.
		for(int i = 0; i < rankActivity.tabViews.size(); i++) {
			if(i == index) {
				rankActivity.tabViews.get(i).setTextColor(Color.parseColor("#e21f88"));
			} else {
				rankActivity.tabViews.get(i).setTextColor(Color.parseColor("#abaaa9"));
			}
		}
	}
	
	/**
	 * Like loadRanks, showError and hideLoadingLayout, this leaves exactly one of the list,
	 * loading, empty and error views visible.
	 */
	static void showEmptyState(RankActivity rankActivity) {
		rankActivity.rankList.setVisibility(View.GONE);
		rankActivity.loadingLayout.setVisibility(View.GONE);
		rankActivity.emptyLayout.setVisibility(View.VISIBLE);
		rankActivity.errorLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Does nothing when there are no face URLs. Otherwise it replaces any running download with
	 * one for the current list, reporting to rankHandler.
	 */
	static void preloadFaces(RankActivity rankActivity) {
		if(!rankActivity.faceUrls.isEmpty()) {
			if(rankActivity.faceTask!=null && rankActivity.faceTask.getStatus()==AsyncTask.Status.RUNNING) {
				rankActivity.faceTask.cancel(true);
			}
			// Images are written under a "/face/" subfolder of the cache path that ImageCache
			// returns.
			String dir = ImageCache.getCachePath(rankActivity, "/face/");
			rankActivity.faceTask = new ImageDownloadTask(rankActivity.rankHandler, rankActivity.faceUrls, dir, 12562);
			rankActivity.faceTask.execute();
		}
	}
	
	static void showError(RankActivity rankActivity) {
		rankActivity.rankList.setVisibility(View.GONE);
		rankActivity.loadingLayout.setVisibility(View.GONE);
		rankActivity.emptyLayout.setVisibility(View.GONE);
		rankActivity.errorLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows the list and hides the three status views, the state after a successful load.
	 */
	static void hideLoadingLayout(RankActivity rankActivity) {
		rankActivity.rankList.setVisibility(View.VISIBLE);
		rankActivity.loadingLayout.setVisibility(View.GONE);
		rankActivity.emptyLayout.setVisibility(View.GONE);
		rankActivity.errorLayout.setVisibility(View.GONE);
	}
	
	// Moves the tab indicator back to the first tab without animating
	static void onFilterChanged(RankActivity rankActivity) {
		// A zero-length translation from indicatorOffset to 0, kept by fillAfter, snaps the image
		// to the first tab. For example, an offset of 270 makes it jump from x 270 to x 0.
		rankActivity.indicatorAnimation = new TranslateAnimation(rankActivity.indicatorOffset, 0.0f, 0.0f, 0.0f);
		rankActivity.indicatorAnimation.setFillAfter(true);
		rankActivity.indicatorAnimation.setDuration(0L);
		rankActivity.indicatorImage.startAnimation(rankActivity.indicatorAnimation);
		rankActivity.selectedTab = 0;
	}
	
	// Shows the filter popup centered below its anchor, or hides it if it is already showing
	static void refreshRanks(RankActivity rankActivity) {
		// A new OptionAdapter is set on every call, so the option list is rebuilt even when the
		// call only dismisses the popup.
		rankActivity.rankAdapter = new OptionAdapter(rankActivity.activity);
		rankActivity.popupList.setAdapter(rankActivity.rankAdapter);
		if(rankActivity.filterPopup == null) {
			// The popup is created once and reused. Its width is a third of the screen from
			// metrics, so a 1080-pixel screen gives 360, and the true flag makes it focusable.
			rankActivity.filterPopup = new PopupWindow(rankActivity.popupView, rankActivity.metrics.widthPixels / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// Giving the popup a background lets it close on an outside touch or the back key.
			rankActivity.filterPopup.setBackgroundDrawable(new BitmapDrawable());
		}
		if(rankActivity.filterPopup.isShowing()) {
			rankActivity.filterPopup.dismiss();
		} else {
			// Shifts the popup left by half its own width and right by half the anchor's width to
			// center it: a 360-pixel popup under a 200-pixel anchor gives -180 + 100 = -80. The y
			// offset of 1 places it one pixel below the anchor.
			int offsetX = -rankActivity.filterPopup.getWidth() / 2 + rankActivity.filterAnchor.getWidth() / 2;
			rankActivity.filterPopup.showAsDropDown(rankActivity.filterAnchor, offsetX, 1);
		}
	}
	
	/**
	 * The handler holds this activity and is built during field initialization, so it exists
	 * before onCreate starts the first load that reports to it.
	 */
	@SuppressLint("HandlerLeak")
	Handler rankHandler = new RankHandler(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rank);
		// The popup content is inflated once here and reused by the single PopupWindow built in
		// refreshRanks.
		popupView = LayoutInflater.from(activity).inflate(R.layout.rank_filter, null);
		filterAnchor = (TextView)findViewById(R.id.rank_filter);
		headerView = findViewById(R.id.rank_heder);
		refreshButton = (Button)findViewById(R.id.activity_title_back_arrow);
		rankList = (ListView)findViewById(R.id.rank_list);
		popupList = (ListView)popupView.findViewById(R.id.filter_list);
		loadingLayout = (LinearLayout)findViewById(R.id.rank_loading);
		emptyLayout = (LinearLayout)findViewById(R.id.rank_empty);
		errorLayout = (LinearLayout)findViewById(R.id.rank_error);
		rootLayout = (RelativeLayout)findViewById(R.id.rank_container);
		tabBar = (LinearLayout)findViewById(R.id.rank_tab_bar);
		dailyTab = (TextView)findViewById(R.id.rank_daily);
		weeklyTab = (TextView)findViewById(R.id.rank_weekly);
		ranks = new ArrayList<Rank>();
		refreshButton.setOnClickListener(new RankBackClickListener(this));
		headerView.setOnClickListener(new RankRefreshClickListener(this));
		popupList.setOnItemClickListener(new RankFilterItemClickListener(this));
		// selectedTab is still 0 here, so the daily tab gets index 0 and the weekly tab index 1.
		dailyTab.setOnClickListener(new RankPageClickListener(this, selectedTab));
		weeklyTab.setOnClickListener(new RankPageClickListener(this, 1));
		// All views are found before this point, because loadRanks toggles rankList and the three
		// status layouts; initViews3 also fills the metrics that refreshRanks needs.
		initViews3();
		// The first load uses the current type, a limit of 0 and the cache flag set to true.
		loadRanks(currentType, 0, true);
	}
	

	
	
	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page record that onResume starts under the same page name.
		MobclickAgent.onPageEnd("RANK_PAGE");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skipped while no list adapter has been set; otherwise the rows are redrawn on return.
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
		MobclickAgent.onPageStart("RANK_PAGE");
	}
}
