/*
 * Exercises the VideoRoom activity through the StandIn helpers, which prepare the application, log
 * users in, open the room and reach its players and views; tearDown leaves the room after each
 * test. Each Other is a separate client on the room socket, so joins, leaves, kicks and
 * disconnects are seen from both ends. audience() reads the player ids listed on the audience tab,
 * and alert() waits for an alert with an exact message. The tests cover socket login with the
 * anchor listed, updates as another player joins and leaves, two refused logins, the guest timer
 * prompt, logging in from that prompt, and moving the room to a floating circle on back.
 */
package com.brivitor.framework.activity;

import static com.brivitor.a9513.client.StandIn.await;
import static com.brivitor.a9513.client.StandIn.awaitTab;
import static com.brivitor.a9513.client.StandIn.enterRoom;
import static com.brivitor.a9513.client.StandIn.find;
import static com.brivitor.a9513.client.StandIn.leave;
import static com.brivitor.a9513.client.StandIn.logIn;
import static com.brivitor.a9513.client.StandIn.openRoom;
import static com.brivitor.a9513.client.StandIn.players;
import static com.brivitor.a9513.client.StandIn.room;
import static com.brivitor.a9513.client.StandIn.root;
import static com.brivitor.a9513.client.StandIn.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.brivitor.a9513.client.R;
import com.brivitor.a9513.client.StandIn;
import com.brivitor.a9513.client.StandIn.Other;
import com.brivitor.framework.floating.LoadingHelper;
import com.brivitor.framework.view.room.AppDisplay;
import com.brivitor.framework.view.room.GiftTabBar;
import com.brivitor.framework.view.room.MessageListView;
import com.brivitor.framework.view.room.PlayerItemView;

import java.lang.reflect.Field;

import logic.net.UserApi;
import logic.session.LoginSession;
import logic.vo.User;
import logic.vo.room.RoomLoginFailedError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

/** Room 80001 (anchor xiaomei) entered, watched and left against the backend stand-in's HTTP and room socket. */
@RunWith(RobolectricTestRunner.class)
public class VideoRoomTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = StandIn.prepare();
	}

	@After
	public void tearDown() {
		leave();
	}

	/** The audience tab chosen; the player idx of each row it lists. */
	private int[] audience() {
		View root = root();
		// Tab index 2 is the tab this helper treats as the audience; idling the looper lets the
		// list refresh before its adapter is read.
		find(root, GiftTabBar.class, 0).selectTab(2);
		ShadowLooper.idleMainLooper();
		MessageListView list = find(root, MessageListView.class, 0);
		ListAdapter adapter = list.getAdapter();
		// Each row is built with a null convertView and cast to PlayerItemView to read its
		// playerIdx, so the array keeps the adapter's order.
		int[] idx = new int[adapter.getCount()];
		for (int i = 0; i < idx.length; i++)
			idx[i] = ((PlayerItemView) adapter.getView(i, null, list)).playerIdx;
		return idx;
	}

	private static AlertDialog alert(String message) throws InterruptedException {
		// Waits until there is a latest alert whose message equals the expected text, so an
		// earlier alert with a different message does not end the wait.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void enteringLogsInOverTheSocketAndListsTheAudienceWithTheAnchor() throws Exception {
		User user = logIn("zhangsan", "123456");
		enterRoom();
		assertEquals(user.idx, players().localPlayer.idx);
		// The anchor's player id equals the room's roomidx; the test waits for it before reading
		// the list and then expects it in the first row.
		await(() -> players().hasPlayer(AppDisplay.current.room.roomidx));
		int[] audience = audience();
		assertEquals(AppDisplay.current.room.roomidx, audience[0]);
		assertTrue(listed(audience, user.idx));
		// A logged-in user gets no guest timer, whereas the guest test expects timeoutTimer to be
		// set.
		assertNull("no guest timer for a user", room.get().timeoutTimer);
		// The room's wake lock must be held while it is resumed, released on pause and held again
		// on resume.
		PowerManager.WakeLock bright = ShadowPowerManager.getLatestWakeLock();
		assertTrue(bright.isHeld());
		room.pause();
		assertFalse("the screen may sleep while another screen is in front", bright.isHeld());
		room.resume();
		assertTrue(bright.isHeld());
	}

	private static boolean listed(int[] audience, long idx) {
		// Each int player id is widened to long for the comparison with idx.
		for (int i : audience)
			if (i == idx)
				return true;
		return false;
	}

	@Test
	public void anotherPlayerJoiningAndLeavingUpdatesTheList() throws Exception {
		logIn("zhangsan", "123456");
		enterRoom();
		await(() -> players().hasPlayer(AppDisplay.current.room.roomidx));
		int before = audience().length;
		Other lisi = new Other(user("lisi888", "123456"));
		// The user's long idx is cast to int to match the argument that hasPlayer takes.
		await(() -> players().hasPlayer((int) lisi.user.idx));
		int[] joined = audience();
		assertEquals(before + 1, joined.length);
		assertTrue(listed(joined, lisi.user.idx));
		// Tab 0 is expected to show a line carrying the joining player's nickname.
		awaitTab(0, lisi.user.nickname); // the line of a player coming in
		lisi.close();
		await(() -> !players().hasPlayer((int) lisi.user.idx));
		assertEquals(before, audience().length);
	}

	@Test
	public void aKickedPlayerIsRefusedWithItsMessage() throws Exception {
		// System.nanoTime() % 100000000 adds a suffix of up to eight digits, so each run registers
		// a new account.
		User kicked = UserApi.getInstance().register("kick" + System.nanoTime() % 100000000, "abcde");
		try (Other admin = new Other(user("admin01", "admin123")); Other player = new Other(kicked)) {
			// The admin client sends message 1900 with a 16-byte payload of four ints (0, the
			// admin's id, the kicked user's id, 1) and waits for 1901. Both clients close when the
			// try block ends, before the kicked user opens the room.
			admin.send(1900, Other.payload(16).putInt(0).putInt((int) admin.user.idx).putInt((int) kicked.idx).putInt(1));
			admin.read(1901);
		}
		LoginSession.saveUser(kicked);
		openRoom();
		// The room's login-failure alert must show msg[3], and confirming it must finish the room.
		alert(RoomLoginFailedError.msg[3]).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(room.get().isFinishing());
	}

	@Test
	public void aRoomKeyThatIsRefusedSendsToLogin() throws Exception {
		User stale = user("zhangsan", "123456");
		// Saving the user with an altered sign makes the room reject the login with the key-check
		// message, and confirming it must open Login.
		stale.sign = "stale";
		LoginSession.saveUser(stale);
		openRoom();
		alert("密钥验证失败，请重新登陆！").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Login.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(room.get().isFinishing());
	}

	@Test
	public void aGuestGetsTheLoginPromptWhenTheGuestTimeIsUp() throws Exception {
		enterRoom();
		// The test expects a player who entered without logging in to have identity 7 and a guest
		// timer.
		assertEquals(7, players().localPlayer.identity);
		assertNotNull(room.get().timeoutTimer);
		// Runs the timer task directly, so the test does not wait for the timer to fire.
		new VideoRoomTimerTask(room.get()).run(); // what the timer runs 60 s after entering
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void loggingInFromTheGuestPromptReopensTheRoomAsTheUser() throws Exception {
		enterRoom();
		ActivityController<VideoRoom> guest = room;
		new VideoRoomTimerTask(guest.get()).run();
		ShadowLooper.idleMainLooper();
		// Clicks the login control in the guest prompt, which the test finds by a raw resource id.
		ShadowDialog.getLatestDialog().findViewById(2131296417).performClick(); // 登录
		Login login = Robolectric.buildActivity(Login.class, shadowOf(app).getNextStartedActivity()).setup().get();
		((EditText) login.findViewById(R.id.login_account_edit)).setText("zhangsan");
		((EditText) login.findViewById(R.id.login_password_edit)).setText("123456");
		login.findViewById(R.id.login_ok_btn).performClick();
		// The one-slot array lets the lambda keep the intent it read; each poll takes one started
		// activity until one for VideoRoom appears.
		Intent[] reopened = new Intent[1];
		await(() -> (reopened[0] = shadowOf(app).getNextStartedActivity()) != null
				&& reopened[0].getComponent().getClassName().equals(VideoRoom.class.getName()));
		assertTrue(guest.get().isFinishing());
		// Reassigning room makes the later helpers and tearDown act on the reopened room, not the
		// guest one.
		room = Robolectric.buildActivity(VideoRoom.class, reopened[0]).setup();
		guest.pause().stop().destroy(); // Android destroys the finished room after the new one shows
		// 30001 is the idx the test expects the local player to have after logging in with this
		// account.
		await(() -> players() != null && players().localPlayer != null && players().localPlayer.idx == 30001);
	}

	@Test
	public void backMovesTheRoomToTheCircleAndLeavingClosesTheSocket() throws Exception {
		User user = logIn("zhangsan", "123456");
		enterRoom();
		// The loading helper is shown before back is pressed, and the test then expects its
		// circleView to carry the room id as its tag.
		LoadingHelper.getInstance(app).show();
		try (Other lisi = new Other(user("lisi888", "123456"))) {
			// With the room open, back must set floatingWindowShown, not simply close the room.
			room.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(VideoRoom.floatingWindowShown);
			// circleView is private, so reflection reads it to check that its tag is the room id,
			// 80001L.
			Field circle = LoadingHelper.class.getDeclaredField("circleView");
			circle.setAccessible(true);
			assertEquals(80001L, ((View) circle.get(LoadingHelper.getInstance(app))).getTag());
			room.pause().stop().destroy();
			// Once the room is destroyed, the other client must receive message 2901 with the
			// leaving user's idx as the int at byte offset 24.
			assertEquals(user.idx, lisi.read(2901).getInt(24));
		}
	}
}
