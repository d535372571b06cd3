/*
 * Drives the main screen and checks that what it shows matches the replies fetched directly. It
 * covers the hall's category rows and grids, the banner count, the global game list and a category
 * page opened from the nav bar. It also covers room and banner taps that start activities, tab
 * switches, and the login prompt for the user centre. Each test begins with HomeFixture.start, so
 * singletons built by an earlier test are dropped. Lists fill only after network replies reach the
 * main looper, so checks wait through HomeFixture.waitFor.
 */
package com.brivitor.framework.front;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brivitor.a9513.client.R;
import com.brivitor.framework.activity.MainFrontActivity;
import com.brivitor.framework.activity.VideoRoom;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import logic.session.LoginSession;
import logic.shared.GlobalState;
import logic.vo.RoomVo;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainFrontTest {

	/**
	 * Collects room names in reply order, to compare with what an adapter holds.
	 */
	private static List<String> names(JSONArray rooms) throws Exception {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < rooms.length(); i++) {
			l.add(rooms.getJSONObject(i).getString("roomname"));
		}
		return l;
	}

	/**
	 * Each adapter item is cast to RoomVo, so an adapter holding anything else makes this throw
	 * ClassCastException.
	 */
	private static List<String> names(ListAdapter rooms) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < rooms.getCount(); i++) {
			l.add(((RoomVo) rooms.getItem(i)).getRoomname());
		}
		return l;
	}

	/** The hall's category rows once they are there. */
	private static ViewGroup hallRows(MainFrontActivity activity, int count) throws Exception {
		// Page 0 is the hall, and its container gets one child row per category. Waiting until the
		// count equals the reply's length means every row has been built.
		ViewGroup rows = (ViewGroup) HomePage.getInstance(activity).pages.get(0).findViewById(R.id.room_type_container);
		HomeFixture.waitFor(() -> rows.getChildCount() == count);
		return rows;
	}

	@Test
	public void hallListsRoomsByCategoryAndACategoryPageListsItsRooms() throws Exception {
		MainFrontActivity activity = HomeFixture.start();
		JSONArray hall = HomeFixture.dataList("getRoomList.ashx?navId=0");
		ViewGroup rows = hallRows(activity, hall.length());
		for (int i = 0; i < hall.length(); i++) {
			View row = rows.getChildAt(i);
			// Row i must show category i's navName and list exactly that category's rooms. List
			// equality checks both order and size.
			assertEquals(hall.getJSONObject(i).getString("navName"),
					((TextView) row.findViewById(R.id.room_type_name)).getText().toString());
			assertEquals(names(hall.getJSONObject(i).getJSONArray("roomList")),
					names(((GridView) row.findViewById(R.id.room_type_grid)).getAdapter()));
		}
		ViewPager ads = (ViewPager) HomePage.getInstance(activity).pages.get(0).findViewById(R.id.nav_hall_viewpager);
		// getadlist.ashx returns a bare JSON array rather than an object with dataList, so it is
		// parsed directly.
		int adCount = new JSONArray(HomeFixture.fetch("getadlist.ashx")).length();
		HomeFixture.waitFor(() -> ads.getAdapter().getCount() == adCount);
		// Compared without a wait, so this relies on the game list reply having been handled
		// during the earlier waits.
		assertEquals(HomeFixture.dataList("getgamelist.ashx").length(), GlobalState.gameList.size());

		HomePage home = HomePage.getInstance(activity);
		// Child 2 of the nav bar is tapped, and the expected rooms use the navId of nav list entry
		// 2. Nav bar children and nav list entries must therefore share the same order.
		home.navBar.getChildAt(2).performClick();
		JSONArray rooms = HomeFixture.dataList("getRoomList.ashx?navId="
				+ HomeFixture.dataList("getNavList.ashx").getJSONObject(2).getInt("navId"));
		GridView grid = ((PullToRefreshGridView) home.pages.get(2).findViewById(R.id.nav_content_gridview))
				.getRefreshableView();
		// Waits only on the count; the names are compared on the next line.
		HomeFixture.waitFor(() -> grid.getAdapter().getCount() == rooms.length());
		assertEquals(names(rooms), names(grid.getAdapter()));
	}

	@Test
	public void tappingARoomOpensTheRoomScreen() throws Exception {
		MainFrontActivity activity = HomeFixture.start();
		JSONArray hall = HomeFixture.dataList("getRoomList.ashx?navId=0");
		GridView grid = (GridView) hallRows(activity, hall.length()).getChildAt(0).findViewById(R.id.room_type_grid);
		// Position 1 taps the second room of the first category. The view argument is null, so the
		// click handling must work without it.
		grid.performItemClick(null, 1, 1);
		Intent room = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoRoom.class.getName(), room.getComponent().getClassName());
		assertEquals(hall.getJSONObject(0).getJSONArray("roomList").getJSONObject(1).getLong("roomid"),
				room.getLongExtra("roomid", 0));
	}

	@Test
	public void tappingTheBannerOpensItsLink() throws Exception {
		MainFrontActivity activity = HomeFixture.start();
		ViewPager ads = (ViewPager) HomePage.getInstance(activity).pages.get(0).findViewById(R.id.nav_hall_viewpager);
		HomeFixture.waitFor(() -> ads.getAdapter().getCount() > 0);
		// Down and up use the same point with 50 ms between them, so the pager sees a press and
		// release with no movement.
		long t = SystemClock.uptimeMillis();
		ads.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		ads.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		// The expected link is the content of the ad at the pager's current item, so the check
		// holds for whichever banner is showing.
		assertEquals(new JSONArray(HomeFixture.fetch("getadlist.ashx")).getJSONObject(ads.getCurrentItem())
				.getString("content"), open.getDataString());
	}

	@Test
	public void switchingTabsShowsEachPage() throws Exception {
		MainFrontActivity activity = HomeFixture.start();
		// Each tab click puts the chosen page's view as the content's first child. assertSame
		// checks identity, so a page must return the same view object each time.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		activity.findViewById(R.id.tab_second).performClick();
		assertSame(MessagePage.getInstance(activity).getView(), content.getChildAt(0));
		activity.findViewById(R.id.tab_fourth).performClick();
		assertSame(ToolsPage.getInstance(activity).getView(), content.getChildAt(0));
		activity.findViewById(R.id.tab_first).performClick();
		assertSame(HomePage.getInstance(activity).getView(), content.getChildAt(0));
	}

	@Test
	public void userCentreAsksForLoginWhenNobodyIsLoggedIn() throws Exception {
		MainFrontActivity activity = HomeFixture.start();
		// The session is cleared after start, so the user centre finds nobody logged in.
		LoginSession.clear();
		// Moving to the message page first makes the current page differ from the home page. The
		// final assertion can then show that tapping the fifth tab while logged out leaves the
		// current page where it was.
		activity.findViewById(R.id.tab_second).performClick(); // "Me" as tapped on the message page
		activity.findViewById(R.id.tab_fifth).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertSame(MessagePage.getInstance(activity), activity.currentPage);
	}
}
