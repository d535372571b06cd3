/*
 * Builds and drives the home tab of the main front screen as a single static instance, which is
 * rebound to whichever activity asks for it. createView inflates the layout once, wires the top
 * bar and tab bar, shows a per-version first-run guide, and fires two requests.
 * NavListResponseHandler passes the nav list to updateNavList, which builds one nav item and one
 * page per entry; GameListResponseHandler fills GlobalState.gameList. After that the pager and nav
 * bar stay in step: a swipe reaches selectItem through NavPageChangeListener, and tapping a nav
 * item moves the pager, which in turn calls selectItem.
 */
package com.brivitor.framework.front;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitor.framework.R;
import com.brivitor.framework.activity.MainFrontActivity;
import com.brivitor.framework.floating.BasePage;
import com.brivitor.framework.floating.LoadingHelper;
import com.brivitor.framework.view.MainFrontTabBar;
import com.brivitor.framework.view.NavContentView;
import com.brivitor.framework.view.NavHallView;
import com.brivitor.framework.view.NavItemView;
import com.brivitor.framework.view.TopBar;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import logic.net.HttpHelper;
import logic.shared.PrefKeys;
import logic.util.AppUtils;
import logic.util.GiftManager;
import logic.vo.NavVo;

public final class HomePage extends BasePage<MainFrontActivity> implements
		View.OnClickListener {

	/**
	 * Set only in createView, so getLayoutId, refresh and onHide need createView to have run
	 * first.
	 */
	private MainFrontTabBar viewHelper;

	// -----------------------------------右滑列表-----------------------------------
	private HorizontalScrollView navScroll;
	LinearLayout navBar; // 首页右滑列表
	ViewPager viewPager; // 切换页面的ViewPager
	/**
	 * Rebuilt by each updateNavList call; NavPagerAdapter reads it directly, so the pager's page
	 * count follows this list.
	 */
	ArrayList<View> pages; // 页面集合
	/**
	 * Starting at -1 makes sure the first selectItem(0), after the nav list arrives, passes the
	 * change check and loads page 0.
	 */
	private int selectedIndex = -1; // 当前选中页面的索引

	private SharedPreferences prefs = null;
	/**
	 * True until createView has done the guide check; afterwards it holds false in both outcomes.
	 */
	private boolean flag = true;

	/**
	 * These overlays are looked up only when the guide is shown, so otherwise they stay null and
	 * the guide listeners are never attached.
	 */
	View modal1;
	View modal2;
	View modal3;

	private HomePage(MainFrontActivity context) {
		super(context);
	}

	/**
	 * Creates the instance on the first call. A later call from a different activity rebinds it
	 * through setActivity and keeps its existing fields, including any view already built.
	 */
	public static HomePage getInstance(MainFrontActivity context) {
		if (instance == null) {
			instance = new HomePage(context);
		} else if (context != instance.activity) {
			instance.setActivity(context);
		}
		return instance;
	}

	private static HomePage instance;

	/**
	 * 选中某个页面
	 * 
	 * @param index
	 */
	void selectItem(final int index) {
		// Selecting the index that is already current skips the styling, loading and scrolling;
		// only the assignment at the end runs.
		if (selectedIndex != index) {
			// While there are no pages yet, only the scroll step runs.
			if (pages.size() > 0) {
				if (navBar.getChildCount() > 0) {
					for (int i = 0; i < navBar.getChildCount(); i++) {
						View currItem = navBar.getChildAt(i);
						TextView navName = (TextView) currItem
								.findViewById(R.id.nav_item_name);
						ImageView navArrow = (ImageView) currItem
								.findViewById(R.id.nav_item_arrow);
						// Only the item at index gets the selected colour and a visible arrow, and
						// every other item is reset, so the previous selection needs no separate
						// tracking.
						if (i == index) {
							navName.setTextColor(activity.getResources()
									.getColor(R.color.color_nav_text_selected));
							navArrow.setVisibility(View.VISIBLE);
						} else {
							navName.setTextColor(activity.getResources()
									.getColor(R.color.color_text_normal));
							navArrow.setVisibility(View.GONE);
						}
					}
				}
				// A page loads its rooms when it is selected, not when it is created; position 0
				// is cast to NavHallView and every other position to NavContentView.
				if (index == 0) {
					((NavHallView) pages.get(index)).loadRooms();
				} else {
					((NavContentView) pages.get(index)).loadRooms();
				}
			}
			// 将选中项的前一项滚动到导航栏最左边
			float selectedNavTotalWidth = 70.0F * index;
			// The target x is 70 × index − 70, so index 3 scrolls to 140; the note above says this
			// puts the item before the selection at the left edge.
			navScroll.smoothScrollTo((int) selectedNavTotalWidth - 70, 0);

		}
		// The index is stored even when unchanged or when there are no pages, so a repeat call
		// with the same index is skipped.
		selectedIndex = index;
	}

	/**
	 * 更新右边列表
	 * 
	 * @param navList
	 */
	void updateNavList(List<NavVo> navList) {

		// A null list is ignored: the pager is neither set up nor given a selection.
		if (null != navList) {
			// A new list is made on each call, so the adapter created below sees only these pages.
			pages = new ArrayList<View>();
			for (int i = 0; i < navList.size(); i++) {
				NavVo navVo = navList.get(i);
				// A null entry is skipped and gets neither a nav item nor a page.
				if (null != navVo) {
					navVo.setIndex(i); // 记录当前索引
					NavItemView navItem = (NavItemView) activity
							.getLayoutInflater().inflate(
									R.layout.include_nav_item, null);
					navItem.bind(navVo);
					// Each nav item gets its own listener, which moves the pager to the tapped
					// index.
					navItem.setListener(new NavItemSelectListener(this));

					navBar.addView(navItem);
					// 大厅特殊处理
					if (navVo.getNavId() == 0) {
						NavHallView hallView = (NavHallView) activity
								.getLayoutInflater().inflate(
										R.layout.include_nav_hall, null);
						hallView.setNavId(navVo.getNavId());
						hallView.setListener(new HallNavSelectListener(this));
						pages.add(hallView);
					} else {
						NavContentView content = (NavContentView) activity
								.getLayoutInflater().inflate(
										R.layout.include_nav_content, null);
						content.setNavId(navVo.getNavId());
						pages.add(content);
					}
				}
			}

			// 右边内容list
			viewPager = (ViewPager) view.findViewById(R.id.view_pager);
			viewPager.setOnPageChangeListener(new NavPageChangeListener(this));
			viewPager.setAdapter(new NavPagerAdapter(this));

			// Styles the first nav item and loads its rooms; because selectedIndex starts at -1,
			// this call is not skipped.
			selectItem(0);
		}

	}

	@Override
	public View createView() {

		// Later calls reuse the cached view and skip the guide check and both network requests.
		if (view != null) {
			return view;
		}
		view = LayoutInflater.from(context).inflate(R.layout.mainfront_home,
				null);
		TopBar topbar = (TopBar) view.findViewById(R.id.topbar);
		topbar.setTitle(R.string.app_name);
		topbar.setLeftClickListener(new SearchClickListener(this));
		topbar.setRightClickListener(new RecentClickListener(this));

		// -----------------------------------底部按钮-----------------------------------
		viewHelper = new MainFrontTabBar(mainActivity, view);
		viewHelper.bindViews();
		viewHelper.selectTabOne();

		navScroll = (HorizontalScrollView) view.findViewById(R.id.nav_scroll);
		navBar = (LinearLayout) view.findViewById(R.id.nav_bar);

		// -----------------------------------引导界面-----------------------------------
		if (flag) {// 第一次再显示引导页
			prefs = activity.getSharedPreferences(PrefKeys.CONFIG_NAME,
					Context.MODE_PRIVATE);
			// The key includes the app version name, so the guide is shown once per new version; a
			// missing key reads as true.
			String currVersionKey = PrefKeys.HOME_GUIDE_KEY_PREFIX
					+ AppUtils.getVersionName(activity);
			flag = prefs.getBoolean(currVersionKey, true);
			if (flag) {
				modal1 = view.findViewById(R.id.modal1);
				modal2 = view.findViewById(R.id.modal2);
				modal3 = view.findViewById(R.id.modal3);

				modal1.setVisibility(View.VISIBLE);
				modal1.setOnClickListener(new GuideOneListener(this));
				modal2.setOnClickListener(new GuideTwoListener(this));
				modal3.setOnClickListener(new GuideDoneListener(this));

				// The key is written false as soon as the guide is shown, not when it is finished,
				// so leaving partway through does not show the guide again.
				SharedPreferences.Editor editor = prefs.edit();
				flag = false;
				editor.putBoolean(currVersionKey, flag);
				editor.commit();
			} else {// 引导界面不显示了就可以进行其他请求
					// -----------------------------------显示对话框-----------------------------------
				LoadingHelper
						.getInstance(activity).show();
			}
		}

		// -----------------------------------获取右边导航列表-----------------------------------
		RequestParams params = new RequestParams();
		// Both requests run on the first build whether or not the guide is showing; their handlers
		// update this page or GlobalState when the responses arrive.
		params.put("device", "1");
		HttpHelper.get("http://api.liveshow.example/phone/getNavList.ashx",
				params, new NavListResponseHandler(this));

		// -----------------------------------获取礼包列表-----------------------------------
		GiftManager.getGift(0);

		// -----------------------------------获取游戏列表-----------------------------------
		RequestParams gameListParams = new RequestParams();
		gameListParams.put("device", "1");
		gameListParams.put("channel", PrefKeys.APP_ID);
		HttpHelper.get("http://api.liveshow.example/phone/getgamelist.ashx",
				gameListParams, new GameListResponseHandler(this));

		return view;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public int getLayoutId() {
		// Only calls viewHelper.onHide and returns 0, the same as refresh and onHide do.
		viewHelper.onHide();
		return 0;
	}

	@Override
	public void refresh() {
		viewHelper.onHide();
	}

	@Override
	public void onHide() {
		viewHelper.onHide();
	}
}
