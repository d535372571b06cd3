package com.brivitor.framework.activity;

import static com.brivitor.a9513.client.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.brivitor.a9513.client.StandIn;
import com.brivitor.framework.floating.LoadingHelper;
import com.brivitor.framework.view.room.AppDisplay;
import com.brivitor.framework.view.room.GiftTabBar;
import com.brivitor.framework.view.room.MessageListView;
import com.brivitor.framework.view.room.PlayerItemView;
import com.brivitor.framework.view.room.RoomPlayerManager;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import logic.net.UserApi;
import logic.session.LoginSession;
import logic.vo.LoginInfo;
import logic.vo.User;
import logic.vo.room.RoomLoginFailedError;

import org.json.JSONObject;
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

/** Room 80001 (anchor xiaomei) entered, watched and left against the backend stand-in's HTTP and room socket. */
@RunWith(RobolectricTestRunner.class)
public class VideoRoomTest {
	private static final String ROOM = "http://api.liveroom.example/phone/";
	private Application app;
	private ActivityController<VideoRoom> room;

	@Before
	public void setUp() throws Exception {
		app = StandIn.prepare();
	}

	@After
	public void leave() {
		if (room != null && !room.get().isDestroyed())
			room.pause().stop().destroy();
		VideoRoom.floatingWindowShown = false;
	}

	private static User user(String name, String password) throws Exception {
		return UserApi.getInstance().login(new LoginInfo(1, name, password));
	}

	private static User logIn(String name, String password) throws Exception {
		User user = user(name, password);
		LoginSession.saveUser(user);
		return user;
	}

	private void open() {
		room = Robolectric.buildActivity(VideoRoom.class, new Intent().putExtra("roomid", 80001L)).setup();
	}

	private void enter() throws InterruptedException {
		open();
		await(() -> players() != null && players().localPlayer != null);
	}

	private static RoomPlayerManager players() {
		return AppDisplay.current == null || AppDisplay.current.room == null ? null : AppDisplay.current.room.playerManager;
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The audience tab chosen; the player idx of each row it lists. */
	private int[] audience() {
		View root = room.get().getWindow().getDecorView();
		find(root, GiftTabBar.class).selectTab(2);
		ShadowLooper.idleMainLooper();
		MessageListView list = find(root, MessageListView.class);
		ListAdapter adapter = list.getAdapter();
		int[] idx = new int[adapter.getCount()];
		for (int i = 0; i < idx.length; i++)
			idx[i] = ((PlayerItemView) adapter.getView(i, null, list)).playerIdx;
		return idx;
	}

	private static AlertDialog alert(String message) throws InterruptedException {
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Another player in the room on a socket of its own. */
	private static final class Other implements AutoCloseable {
		final User user;
		final Socket socket;
		final DataInputStream in;

		Other(User user) throws Exception {
			this.user = user;
			JSONObject info = new JSONObject(UserApi.fetchText(ROOM + "getroomliveinfo.ashx?roomidx=80001&device=1&channel=0,9513"));
			int anchor = info.getInt("roomidx");
			String key = new JSONObject(UserApi.fetchText(ROOM + "gettoken.ashx?useridx=" + user.idx + "&roomidx=" + anchor
					+ "&sign=" + user.sign)).getString("msg");
			String[] chat = info.getString("chat").split(":");
			socket = new Socket(chat[0], Integer.parseInt(chat[1]));
			in = new DataInputStream(socket.getInputStream());
			ByteBuffer login = payload(56).putInt(anchor);
			login.put(String.valueOf(user.idx).getBytes()).position(20);
			login.put((byte) 1).put((byte) 1).put((byte) 1).put((byte) 0).put(key.getBytes());
			send(1000, 0, login);
			read(1003);
		}

		static ByteBuffer payload(int size) {
			return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
		}

		void send(int cmd, int a, ByteBuffer payload) throws Exception {
			byte[] p = payload.array();
			socket.getOutputStream().write(payload(20 + p.length).putInt(20 + p.length).putInt(cmd).putInt(a)
					.putInt(p.length).putInt(0).put(p).array());
		}

		/** Reads packets up to the first of the command. */
		ByteBuffer read(int cmd) throws Exception {
			while (true) {
				ByteBuffer p = payload(Integer.reverseBytes(in.readInt()));
				p.putInt(p.capacity());
				in.readFully(p.array(), 4, p.capacity() - 4);
				if (p.getInt(4) == cmd)
					return p;
			}
		}

		@Override
		public void close() throws Exception {
			socket.close();
		}
	}

	@Test
	public void enteringLogsInOverTheSocketAndListsTheAudienceWithTheAnchor() throws Exception {
		User user = logIn("zhangsan", "123456");
		enter();
		assertEquals(user.idx, players().localPlayer.idx);
		await(() -> players().hasPlayer(AppDisplay.current.room.roomidx));
		int[] audience = audience();
		assertEquals(AppDisplay.current.room.roomidx, audience[0]);
		assertTrue(listed(audience, user.idx));
		assertNull("no guest timer for a user", room.get().timeoutTimer);
	}

	private static boolean listed(int[] audience, long idx) {
		for (int i : audience)
			if (i == idx)
				return true;
		return false;
	}

	@Test
	public void anotherPlayerJoiningAndLeavingUpdatesTheList() throws Exception {
		logIn("zhangsan", "123456");
		enter();
		await(() -> players().hasPlayer(AppDisplay.current.room.roomidx));
		int before = audience().length;
		Other lisi = new Other(user("lisi888", "123456"));
		await(() -> players().hasPlayer((int) lisi.user.idx));
		int[] joined = audience();
		assertEquals(before + 1, joined.length);
		assertTrue(listed(joined, lisi.user.idx));
		lisi.close();
		await(() -> !players().hasPlayer((int) lisi.user.idx));
		assertEquals(before, audience().length);
	}

	@Test
	public void aKickedPlayerIsRefusedWithItsMessage() throws Exception {
		User kicked = UserApi.getInstance().register("kick" + System.nanoTime() % 100000000, "abcde");
		try (Other admin = new Other(user("admin01", "admin123")); Other player = new Other(kicked)) {
			admin.send(1900, 0, Other.payload(16).putInt(0).putInt((int) admin.user.idx).putInt((int) kicked.idx).putInt(1));
			admin.read(1901);
		}
		LoginSession.saveUser(kicked);
		open();
		alert(RoomLoginFailedError.msg[3]).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(room.get().isFinishing());
	}

	@Test
	public void aRoomKeyThatIsRefusedSendsToLogin() throws Exception {
		User stale = user("zhangsan", "123456");
		stale.sign = "stale";
		LoginSession.saveUser(stale);
		open();
		alert("密钥验证失败，请重新登陆！").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Login.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(room.get().isFinishing());
	}

	@Test
	public void aGuestGetsTheLoginPromptWhenTheGuestTimeIsUp() throws Exception {
		enter();
		assertEquals(7, players().localPlayer.identity);
		assertNotNull(room.get().timeoutTimer);
		new VideoRoomTimerTask(room.get()).run(); // what the timer runs 60 s after entering
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void backMovesTheRoomToTheCircleAndLeavingClosesTheSocket() throws Exception {
		User user = logIn("zhangsan", "123456");
		enter();
		LoadingHelper.getInstance(app).show();
		try (Other lisi = new Other(user("lisi888", "123456"))) {
			room.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(VideoRoom.floatingWindowShown);
			Field circle = LoadingHelper.class.getDeclaredField("circleView");
			circle.setAccessible(true);
			assertEquals(80001L, ((View) circle.get(LoadingHelper.getInstance(app))).getTag());
			room.pause().stop().destroy();
			assertEquals(user.idx, lisi.read(2901).getInt(24));
		}
	}
}
