package com.brivitor.a9513.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brivitor.framework.activity.VideoRoom;
import com.brivitor.framework.richtext.TextCell;
import com.brivitor.framework.richtext.TextSpan;
import com.brivitor.framework.view.room.AppDisplay;
import com.brivitor.framework.view.room.NoticeView;
import com.brivitor.framework.view.room.RoomPlayerManager;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import logic.net.UserApi;
import logic.session.LoginSession;
import logic.vo.LoginInfo;
import logic.vo.User;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** What the screen tests share: the app made ready as it runs against the backend stand-in, waiting for replies, room 80001. */
public final class StandIn {
	private static final String ROOM = "http://api.liveroom.example/phone/";
	/** The room the test opened last. */
	public static ActivityController<VideoRoom> room;

	private StandIn() {
	}

	/** Starts the backend stand-in, mounts the storage the session is kept on (written while 10 MB are free), hosts the services, logs out. */
	public static Application prepare() throws Exception {
		server.StubServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
		Application app = RuntimeEnvironment.getApplication();
		AppLauncher.hostServices(app);
		LoginSession.clear();
		room = null;
		return app;
	}

	/** Runs the main looper (replies arrive on other threads) until done, 10 s at most. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
		}
	}

	/** A new account (1000 coins, password abcde), logged in. */
	public static User signUp() throws Exception {
		String name = "u" + System.nanoTime() % 100000000L;
		User user = UserApi.getInstance().register(name, "abcde");
		LoginSession.saveLoginInfo(new LoginInfo(1, name, null));
		LoginSession.saveUser(user);
		return user;
	}

	public static void awaitToast(String text) throws InterruptedException {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The screen the intent names, created and shown. */
	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** An account's User with a fresh sign (login.ashx); the session is left as it is. */
	public static User user(String name, String password) throws Exception {
		return UserApi.getInstance().login(new LoginInfo(1, name, password));
	}

	public static User logIn(String name, String password) throws Exception {
		User user = user(name, password);
		LoginSession.saveUser(user);
		return user;
	}

	/** Opens room 80001 as VideoRoom.open does, without waiting. */
	public static void openRoom() {
		room = Robolectric.buildActivity(VideoRoom.class, new Intent().putExtra("roomid", 80001L)).setup();
	}

	/** Opens room 80001 and waits for the own record. */
	public static void enterRoom() throws InterruptedException {
		openRoom();
		await(() -> players() != null && players().localPlayer != null);
	}

	/** Closes the room if it is still open; a new one may open. */
	public static void leave() {
		if (room != null && !room.get().isDestroyed())
			room.pause().stop().destroy();
		VideoRoom.floatingWindowShown = false;
	}

	public static RoomPlayerManager players() {
		return AppDisplay.current == null || AppDisplay.current.room == null ? null : AppDisplay.current.room.playerManager;
	}

	public static View root() {
		return room.get().getWindow().getDecorView();
	}

	/** The n-th view of the type in the tree (depth first), or null. */
	public static <T extends View> T find(View view, Class<T> type, int n) {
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

	public static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** The text of every line in a chat tab of the room (0 public, 1 private). */
	public static String tab(int which) throws Exception {
		StringBuilder text = new StringBuilder();
		Vector<?> lines = (Vector<?>) field(field(find(root(), NoticeView.class, which), "chatView"), "lines");
		for (Object line : lines == null ? new Vector<>() : lines)
			for (Object cell : (Vector<?>) field(line, "cells"))
				if (cell instanceof TextCell)
					text.append(((TextSpan) field(cell, "span")).text);
		return text.toString();
	}

	public static void awaitTab(int which, String text) throws Exception {
		await(() -> {
			try {
				return tab(which).contains(text);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	/** Another player in room 80001 on a socket of its own. */
	public static final class Other implements AutoCloseable {
		public final User user;
		final Socket socket;
		final DataInputStream in;
		final int anchor;

		public Other(User user) throws Exception {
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

		public static ByteBuffer payload(int size) {
			return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
		}

		public void send(int cmd, ByteBuffer payload) throws Exception {
			byte[] p = payload.array();
			socket.getOutputStream().write(payload(20 + p.length).putInt(20 + p.length).putInt(cmd).putInt(0)
					.putInt(p.length).putInt(0).put(p).array());
		}

		/** Says a line to one player (cmd 1200). */
		public void say(long to, String line) throws Exception {
			byte[] text = line.getBytes(StandardCharsets.UTF_8);
			ByteBuffer p = payload(42 + text.length).putInt(anchor).putInt((int) user.idx).putInt((int) to);
			p.position(42);
			send(1200, p.put(text));
		}

		/** Reads packets up to the first of the command. */
		public ByteBuffer read(int cmd) throws Exception {
			while (true) {
				ByteBuffer p = payload(Integer.reverseBytes(in.readInt()));
				p.putInt(p.capacity());
				in.readFully(p.array(), 4, p.capacity() - 4);
				if (p.getInt(4) == cmd)
					return p;
			}
		}

		public static String text(ByteBuffer p, int from) {
			return new String(p.array(), from, p.capacity() - from, StandardCharsets.UTF_8);
		}

		@Override
		public void close() throws Exception {
			socket.close();
		}
	}
}
