package com.brivitor.framework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivitor.a9513.client.AppLauncher;
import com.brivitor.a9513.client.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import logic.util.DataCache;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Rank, search, recent rooms, families, notices, activity messages and the level page, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

	@BeforeClass
	public static void startServer() {
		// Started once for the class; the per-test setup only resets the client side.
		server.StubServer.start();
	}

	@Before
	public void setUp() throws Exception {
		AppLauncher.hostServices(RuntimeEnvironment.getApplication());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Gives the external storage directory 10000 blocks, all free and available, so it reports
		// room for the cache.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
		Field f = DataCache.class.getDeclaredField("instance"); // the cache of an earlier test lives in its storage
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Runs the main looper (replies arrive on other threads) until done, 20 s at most. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Allows twice the 10 s of StandIn.await, and idles the main looper through its shadow.
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The text of view id in each row the adapter draws. */
	private static List<String> rows(AdapterView<?> list, int id) {
		List<String> texts = new ArrayList<String>();
		// The cast assumes a ListAdapter; while the adapter is still unset, the loop does not run
		// and the list comes back empty.
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// getView with no recycled view inflates a fresh row, so each text comes from the
			// adapter's data and not from what happens to be on screen.
			texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** The nicknames of the stand-in's rank reply, read apart from the app. */
	private static List<String> rank(String dtype, int type) throws Exception {
		// Read on the test thread with a plain URL stream, not through the app's client, so the
		// expected list does not depend on the app's parsing.
		try (InputStream in = new URL("http://api.example/phone/rank.ashx?dtype=" + dtype + "&type=" + type).openStream()) {
			JSONArray a = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < a.length(); i++) {
				names.add(a.getJSONObject(i).getString("nickname"));
			}
			return names;
		}
	}

	@Test
	public void rankListsFollowTheChosenTypeAndPeriod() throws Exception {
		RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
		// Visibility of the list is used as the sign that the first reply has been drawn.
		waitFor(() -> rank.rankList.getVisibility() == View.VISIBLE);
		assertEquals(rank("day", 0), rows(rank.rankList, R.id.tv_rank_nickname));
		assertTrue(rows(rank.rankList, R.id.tv_rank_nickname).contains("小美"));

		rank.findViewById(R.id.rank_heder).performClick(); // the filter popup: 明星榜/富豪榜/人气榜
		assertTrue(rank.filterPopup.isShowing());
		// Position 1 is the second popup entry; the wait also needs currentType to become 1,
		// because the list may still be visible from the first load.
		rank.popupList.performItemClick(null, 1, 1);
		waitFor(() -> rank.rankList.getVisibility() == View.VISIBLE && rank.currentType == 1);
		assertEquals("富豪榜", rank.filterAnchor.getText().toString());
		assertEquals(rank("day", 1), rows(rank.rankList, R.id.tv_rank_nickname));
		assertTrue(rows(rank.rankList, R.id.tv_rank_nickname).contains("土豪李四"));

		rank.findViewById(R.id.rank_weekly).performClick();
		waitFor(() -> rank.rankList.getVisibility() == View.VISIBLE);
		assertEquals(rank("bq", 1), rows(rank.rankList, R.id.tv_rank_nickname));
		assertTrue(rows(rank.rankList, R.id.tv_rank_nickname).contains("张三")); // gave a day ago
	}

	@Test
	public void searchShowsHitsForAKeywordAndNoResultForAnother() throws Exception {
		Search search = Robolectric.buildActivity(Search.class).setup().get();
		EditText input = (EditText) search.findViewById(R.id.search_search_input);
		View button = search.findViewById(R.id.search_search_btn);
		button.performClick(); // empty keyword: a toast, no search
		assertEquals(search.getString(R.string.search_keyword_empty), ShadowToast.getTextOfLatestToast());
		// searching stays false, so the empty keyword sent no request.
		assertFalse(search.searching);

		// Resets lastQueryTime so that the two-second guard does not drop this search.
		search.lastQueryTime = 0;
		input.setText("小美");
		button.performClick();
		// searching turns true on the click and turns back when the reply is handled, which is
		// what waitFor polls.
		assertTrue(search.searching);
		waitFor(() -> !search.searching);
		assertEquals(List.of("小美"), rows(search.resultList, R.id.room_title));
		// The description of the hit shows its room number in brackets.
		assertEquals("(80001)", rows(search.resultList, R.id.room_desc).get(0));

		input.setText("没有这个人");
		button.performClick(); // within 2 s of the last search: ignored
		assertFalse(search.searching);
		// The guard is reset again, so this search runs and finds nothing.
		search.lastQueryTime = 0;
		button.performClick();
		waitFor(() -> !search.searching);
		TextView none = (TextView) search.findViewById(R.id.search_no_result);
		// An empty result shows the no-result text and hides the result list.
		assertEquals(View.VISIBLE, none.getVisibility());
		assertEquals(search.getString(R.string.search_no_result), none.getText().toString());
		assertEquals(View.GONE, search.resultList.getVisibility());
	}

	@Test
	public void familiesListAndAFamilyOpensItsRooms() throws Exception {
		FamilyActivity families = Robolectric.buildActivity(FamilyActivity.class).setup().get();
		// The size of the activity's own family list shows that the reply has been applied, not
		// only received.
		waitFor(() -> families.families.size() == 2);
		GridView grid = ((PullToRefreshGridView) families.findViewById(R.id.family_grid)).getRefreshableView();
		assertEquals(List.of("星光家族", "梦想家族"), rows(grid, R.id.family_item_name));
		assertEquals("族长：小美", rows(grid, R.id.family_item_shaikh).get(0));
		assertEquals("主播：2", rows(grid, R.id.family_count).get(0));

		// Tapping the first family must start FamilyRoomActivity; the test builds that screen from
		// the recorded intent, so it loads the rooms of that family.
		grid.performItemClick(null, 0, 0);
		Intent open = shadowOf(families).getNextStartedActivity();
		assertEquals(FamilyRoomActivity.class.getName(), open.getComponent().getClassName());
		FamilyRoomActivity rooms = Robolectric.buildActivity(FamilyRoomActivity.class, open).setup().get();
		waitFor(() -> rooms.rooms.size() == 2);
		// Compared as sets, so the order in which the rooms arrive does not matter.
		assertEquals(Set.of("小美的歌房", "阿杰脱口秀"), new HashSet<String>(rows(rooms.refreshGrid.getRefreshableView(), R.id.tv_nickname)));
	}

	@Test
	public void noticesAndActivityMessagesListAndOpenTheirLinks() throws Exception {
		NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		waitFor(() -> notices.notices.size() == 2);
		ListView list = ((PullToRefreshListView) notices.findViewById(R.id.notice_ptlv)).getRefreshableView();
		assertEquals(List.of("系统维护公告", "新版上线"), rows(list, R.id.notice_item_title));
		// Position 1 is the second notice; its link must be started as the data of an intent.
		list.performItemClick(null, 1, 1);
		assertEquals("http://www.liveshow.example/notice/2.html", shadowOf(notices).getNextStartedActivity().getDataString());

		ActivityMsg messages = Robolectric.buildActivity(ActivityMsg.class).setup().get();
		waitFor(() -> messages.items.size() == 2);
		list = ((PullToRefreshListView) messages.findViewById(R.id.msg_list)).getRefreshableView();
		assertEquals(List.of("夏日歌会报名开始", "充值送豪礼"), rows(list, R.id.activity_item_title));
		// Position 0 opens the first activity message's link in the same way.
		list.performItemClick(null, 0, 0);
		assertEquals("http://www.liveshow.example/activity/1.html", shadowOf(messages).getNextStartedActivity().getDataString());
	}

	@Test
	public void levelPageLoadsTheLevelExplanation() {
		// The shadow records the WebView's load during setup, so no waiting is needed.
		LevelActivity level = Robolectric.buildActivity(LevelActivity.class).setup().get();
		assertEquals("http://www.liveshow.example/level/level.html",
				shadowOf((WebView) level.findViewById(R.id.level_webview)).getLastLoadedUrl());
	}

	@Test
	public void aVisitedRoomShowsInRecentRoomsUntilCleared() throws Exception {
		// The room visit is what puts room 80001 into the recent list; the room is paused and
		// stopped but destroyed only at the end.
		ActivityController<VideoRoom> room = Robolectric.buildActivity(VideoRoom.class,
				new Intent().putExtra("roomid", 80001L)).setup();
		// The cache entry for visited rooms, found by hashing this string with md5Key.
		String key = DataCache.md5Key("vshow.adapter.LobbyRoomsAdapter5.SetLookedRooms");
		waitFor(() -> DataCache.getInstance().get(key) != null); // saved at the room login
		room.pause().stop();

		RecentActivity recent = Robolectric.buildActivity(RecentActivity.class).setup().get();
		waitFor(() -> recent.roomAdapter != null);
		assertEquals(List.of("小美"), rows(recent.roomGrid, R.id.tv_nickname));
		assertEquals(View.VISIBLE, recent.roomGrid.getVisibility());

		recent.findViewById(R.id.comm_right_txt).performClick(); // 清空, then confirm
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper once so that the clear is applied before the grid is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, recent.roomGrid.getAdapter().getCount());
		assertEquals(View.GONE, recent.roomGrid.getVisibility());

		// A new screen reads the cache again; with the entry cleared it must show its header and
		// an empty, hidden grid.
		RecentActivity again = Robolectric.buildActivity(RecentActivity.class).setup().get();
		waitFor(() -> again.headerText.getVisibility() == View.VISIBLE && again.roomGrid.getVisibility() == View.GONE);
		assertEquals(0, again.roomGrid.getAdapter().getCount());
		room.destroy();
	}
}
