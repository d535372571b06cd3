package com.brivitor.framework.view.room;

import static com.brivitor.a9513.client.StandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brivitor.a9513.client.StandIn;
import com.brivitor.framework.activity.VideoRoom;
import com.brivitor.framework.activity.user.UserBusinessCard;
import com.brivitor.framework.richtext.TextCell;
import com.brivitor.framework.richtext.TextSpan;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import logic.net.UserApi;
import logic.task.EmojiLoader;
import logic.session.LoginSession;
import logic.vo.LoginInfo;
import logic.vo.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Chat, the player menu's moderation and follow in room 80001, against the backend stand-in (A1 #17, #18, #21, #22). */
@RunWith(RobolectricTestRunner.class)
public class RoomChatTest {
	private static final String ROOM = "http://api.liveroom.example/phone/";
	private ActivityController<VideoRoom> room;

	@Before
	public void setUp() throws Exception {
		StandIn.prepare();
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

	/** A new account: no room state (mutes, follows) left by other tests. */
	private static User newUser() throws Exception {
		return UserApi.getInstance().register("chat" + System.nanoTime() % 100000000, "abcde");
	}

	private void enter(User user) throws InterruptedException {
		if (user != null)
			LoginSession.saveUser(user);
		room = Robolectric.buildActivity(VideoRoom.class, new Intent().putExtra("roomid", 80001L)).setup();
		await(() -> players() != null && players().localPlayer != null);
	}

	private static RoomPlayerManager players() {
		return AppDisplay.current == null || AppDisplay.current.room == null ? null : AppDisplay.current.room.playerManager;
	}

	private View root() {
		return room.get().getWindow().getDecorView();
	}

	/** The n-th view of the type in the tree (depth first), or null. */
	private static <T extends View> T find(View view, Class<T> type, int n) {
		List<T> all = new ArrayList<>();
		collect(view, type, all);
		return n < all.size() ? all.get(n) : null;
	}

	private static <T extends View> void collect(View view, Class<T> type, List<T> all) {
		if (type.isInstance(view))
			all.add(type.cast(view));
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			collect(((ViewGroup) view).getChildAt(i), type, all);
	}

	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** The text of every line in a chat tab (0 public, 1 private). */
	private String tab(int which) throws Exception {
		StringBuilder text = new StringBuilder();
		Vector<?> lines = (Vector<?>) field(find(root(), NoticeView.class, which).chatView, "lines");
		for (Object line : lines == null ? new Vector<>() : lines)
			for (Object cell : (Vector<?>) field(line, "cells"))
				if (cell instanceof TextCell)
					text.append(((TextSpan) field(cell, "span")).text);
		return text.toString();
	}

	private void awaitTab(int which, String text) throws Exception {
		await(() -> {
			try {
				return tab(which).contains(text);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	/** Types the line into the chat bar and taps send. */
	private void say(String line) {
		ChatInputView bar = find(root(), ChatInputView.class, 0);
		bar.inputField.setText(line);
		((ViewGroup) bar.inputField.getParent()).getChildAt(2).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Taps the player's row in the audience tab, then the menu item (2 chat, 4 mute). */
	private void menu(long idx, int item) {
		find(root(), GiftTabBar.class, 0).selectTab(2);
		ShadowLooper.idleMainLooper();
		MessageListView list = find(root(), MessageListView.class, 0);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			PlayerItemView row = (PlayerItemView) adapter.getView(i, null, list);
			if (row.playerIdx == idx) {
				row.onSingleTapUp(null);
				find(row, MenuItemView.class, item).performClick();
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("not listed: " + idx);
	}

	/** Another player in the room on a socket of its own. */
	private static final class Other implements AutoCloseable {
		final User user;
		final Socket socket;
		final DataInputStream in;
		final int anchor;

		Other(User user) throws Exception {
			this.user = user;
			JSONObject info = new JSONObject(UserApi.fetchText(ROOM + "getroomliveinfo.ashx?roomidx=80001&device=1&channel=0,9513"));
			anchor = info.getInt("roomidx");
			String key = new JSONObject(UserApi.fetchText(ROOM + "gettoken.ashx?useridx=" + user.idx + "&roomidx=" + anchor
					+ "&sign=" + user.sign)).getString("msg");
			String[] chat = info.getString("chat").split(":");
			socket = new Socket(chat[0], Integer.parseInt(chat[1]));
			in = new DataInputStream(socket.getInputStream());
			ByteBuffer login = payload(56).putInt(anchor);
			login.put(String.valueOf(user.idx).getBytes()).position(20);
			login.put((byte) 1).put((byte) 1).put((byte) 1).put((byte) 0).put(key.getBytes());
			send(1000, login);
			read(1003);
		}

		static ByteBuffer payload(int size) {
			return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
		}

		void send(int cmd, ByteBuffer payload) throws Exception {
			byte[] p = payload.array();
			socket.getOutputStream().write(payload(20 + p.length).putInt(20 + p.length).putInt(cmd).putInt(0)
					.putInt(p.length).putInt(0).put(p).array());
		}

		/** Says a line to one player (cmd 1200). */
		void say(long to, String line) throws Exception {
			byte[] text = line.getBytes(StandardCharsets.UTF_8);
			ByteBuffer p = payload(42 + text.length).putInt(anchor).putInt((int) user.idx).putInt((int) to);
			p.position(42);
			send(1200, p.put(text));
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

		static String text(ByteBuffer p, int from) {
			return new String(p.array(), from, p.capacity() - from, StandardCharsets.UTF_8);
		}

		@Override
		public void close() throws Exception {
			socket.close();
		}
	}

	@Test
	public void aPublicLineComesBackIntoThePublicTab() throws Exception {
		await(() -> EmojiLoader.emojiPages.size() > 0); // loaded by the app at start
		enter(user("zhangsan", "123456"));
		ChatInputView bar = find(root(), ChatInputView.class, 0);
		((ViewGroup) bar.inputField.getParent()).getChildAt(0).performClick(); // the face button
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, bar.facePanel.getVisibility());
		GridView faces = find(bar.facePanel, GridView.class, 0);
		faces.getAdapter().getView(0, null, faces).performClick();
		String face = bar.inputField.getText().toString();
		assertTrue(face, face.matches("\\[a/\\d+\\]"));
		say("大家晚上好" + face);
		awaitTab(0, "大家晚上好");
		assertEquals("", find(root(), ChatInputView.class, 0).inputField.getText().toString());
	}

	@Test
	public void aLineToOnePersonShowsInThePrivateTabWithItsBadge() throws Exception {
		User me = user("zhangsan", "123456");
		enter(me);
		try (Other other = new Other(newUser())) {
			await(() -> players().hasPlayer((int) other.user.idx));
			menu(other.user.idx, 2); // 和TA聊天
			say("你好呀");
			assertTrue(Other.text(other.read(1200), 62).startsWith("你好呀"));
			awaitTab(1, "你好呀");
			GiftTabBar tabs = find(root(), GiftTabBar.class, 0);
			assertEquals(1, tabs.currentTab); // sending to one shows the private tab

			tabs.selectTab(0);
			other.say(me.idx, "回你一句");
			awaitTab(1, "回你一句");
			await(() -> find(tabs.privateTab, UnreadBadgeView.class, 0) != null
					&& ((View) find(tabs.privateTab, UnreadBadgeView.class, 0).getParent()).getVisibility() == View.VISIBLE);
			assertFalse(tab(0).contains("回你一句"));
		}
	}

	@Test
	public void aGuestsLongLineAsksForLogin() throws Exception {
		enter(null);
		assertNull(ShadowDialog.getLatestDialog());
		say("这是一句超过十个字的很长的话");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("这是一句超过十个字的很长的话", find(root(), ChatInputView.class, 0).inputField.getText().toString());
	}

	@Test
	public void chatLimitsFollowTheLevel() throws Exception {
		enter(newUser()); // level 0, no vip
		say("一二三四五六七八九十一二三");
		assertEquals("V1以下用户发言不能超过12个字！快快升级吧！", ShadowToast.getTextOfLatestToast());
		say("abc123");
		assertEquals("您的发言中含有过多字母或数字！", ShadowToast.getTextOfLatestToast());
		try (Other other = new Other(newUser())) {
			await(() -> players().hasPlayer((int) other.user.idx));
			menu(other.user.idx, 2);
			find(root(), WhisperToggle.class, 0).setChecked(true);
			say("悄悄话");
			assertEquals("您的等级不足V3，不能发送悄悄话！", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void anAdminsMuteUnmuteAndKickReachTheRoom() throws Exception {
		enter(user("admin01", "admin123"));
		try (Other other = new Other(newUser())) {
			int idx = (int) other.user.idx;
			await(() -> players().hasPlayer(idx));
			menu(idx, 4); // 屏蔽发言
			assertEquals(idx, other.read(1701).getInt(28));
			awaitTab(0, other.user.nickname); // the admin's own screen shows the mute
			menu(idx, 5); // 恢复发言
			assertEquals(idx, other.read(1801).getInt(28));
			menu(idx, 3); // 踢出房间
			assertEquals(idx, other.read(1901).getInt(28));
			await(() -> !players().hasPlayer(idx));
		}
	}

	@Test
	public void theMenuOpensThePlayersCardAndTheGiftPanel() throws Exception {
		enter(user("zhangsan", "123456"));
		try (Other other = new Other(newUser())) {
			await(() -> players().hasPlayer((int) other.user.idx));
			menu(other.user.idx, 0); // TA的主页
			Intent card = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(UserBusinessCard.class.getName(), card.getComponent().getClassName());
			assertEquals(other.user.idx, card.getLongExtra("useridx", 0));
			menu(other.user.idx, 1); // 送TA礼物
			assertEquals(View.VISIBLE, find(root(), Room_gift.class, 0).getVisibility());
		}
	}

	@Test
	public void aMuteByAPlainUserIsRefused() throws Exception {
		enter(user("wangwu", "123456"));
		try (Other other = new Other(newUser())) {
			await(() -> players().hasPlayer((int) other.user.idx));
			menu(other.user.idx, 4);
			assertEquals("没有权限！", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void followAndUnfollowFlipTheAnchorBarsButton() throws Exception {
		enter(user("zhangsan", "123456")); // follows the anchor (seed)
		await(() -> find(root(), RelationView.class, 0) != null);
		RelationView follow = find(root(), RelationView.class, 0);
		TextView label = find(follow, TextView.class, 0);
		await(() -> "取消关注".equals(label.getText().toString()));
		follow.performClick();
		await(() -> "关注 ".equals(label.getText().toString()));
		follow.performClick();
		await(() -> "取消关注".equals(label.getText().toString()));
	}
}
