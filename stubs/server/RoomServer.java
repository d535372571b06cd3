// Stands in for the app's backend: the room socket server. Packets are
// little-endian: int length (whole packet), int command, int A, int B (payload length), int C, then
// the payload. Every room always holds its anchor. JDK only.
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RoomServer {

	/** One player in a room: a connection, or the anchor when not connected. */
	static final class Seat {
		int idx, identity, vip, userLevel, anchorLevel, sex, family, cno, from = 1;
		boolean hide;
		String name;
		Store.User user;
		Socket socket;
		OutputStream out;
		long room;
	}

	private final Store store;
	/** anchor idx -> seats of connected players. */
	private final Map<Long, List<Seat>> rooms = new HashMap<>();
	private final Map<Long, Set<Integer>> muted = new HashMap<>();
	/** room + ":" + idx -> time (ms) until which the player may not come back. */
	private final Map<String, Long> kicked = new HashMap<>();
	private final Map<Integer, String> guests = new HashMap<>();
	private int nextGuest = 900000;

	RoomServer(Store store, ServerSocket server) {
		this.store = store;
		Thread t = new Thread(() -> {
			while (true) {
				try {
					Socket s = server.accept();
					Thread c = new Thread(() -> serve(s), "stub-room");
					c.setDaemon(true);
					c.start();
				} catch (IOException e) {
					return;
				}
			}
		}, "stub-room-accept");
		t.setDaemon(true);
		t.start();
	}

	int count(long room) {
		synchronized (store) {
			List<Seat> l = rooms.get(room);
			return l == null ? 0 : l.size();
		}
	}

	String guestName(int idx) {
		synchronized (store) {
			return guests.get(idx);
		}
	}

	private void serve(Socket socket) {
		Seat me = new Seat();
		me.socket = socket;
		try {
			me.out = socket.getOutputStream();
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] head = new byte[4];
			while (true) {
				in.readFully(head);
				int len = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt();
				if (len < 20 || len > 102400) {
					break;
				}
				ByteBuffer p = ByteBuffer.allocate(len).order(ByteOrder.LITTLE_ENDIAN);
				p.putInt(len);
				in.readFully(p.array(), 4, len - 4);
				synchronized (store) {
					packet(me, p);
				}
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			synchronized (store) {
				leave(me);
			}
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	// ------------------------------------------------------------------ packets

	static byte[] packet(int cmd, int a, int c, byte[] payload) {
		ByteBuffer b = ByteBuffer.allocate(20 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(20 + payload.length).putInt(cmd).putInt(a).putInt(payload.length).putInt(c).put(payload);
		return b.array();
	}

	private static ByteBuffer payload(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	/** Fixed-width UTF-8 text, NUL padded, cut on a character boundary. */
	static void text(ByteBuffer b, String s, int width) {
		byte[] t = s.getBytes(StandardCharsets.UTF_8);
		int n = Math.min(t.length, width);
		while (n < t.length && n > 0 && (t[n] & 0xC0) == 0x80) {
			n--;
		}
		b.put(t, 0, n);
		b.position(b.position() + width - n);
	}

	static String text(ByteBuffer p, int from, int to) {
		int end = from;
		while (end < to && p.get(end) != 0) {
			end++;
		}
		return new String(p.array(), from, end - from, StandardCharsets.UTF_8);
	}

	/** The 60-byte player record (default layout). */
	static byte[] record(Seat s) {
		ByteBuffer b = payload(60);
		b.putInt(s.idx).putInt(s.family).put((byte) s.identity).put((byte) s.anchorLevel).put((byte) s.vip)
				.put((byte) s.sex).putShort((short) s.userLevel).put((byte) 0).put((byte) (s.hide ? 1 : 0))
				.putInt(sortnum(s)).putInt(s.cno).put((byte) 0).put((byte) s.from);
		text(b, s.name, 30);
		b.putInt(0);
		return b.array();
	}

	private static int sortnum(Seat s) {
		return s.identity == 1 ? 1000000 : s.identity == 3 ? 500000 : s.identity == 7 ? 0 : s.vip * 1000 + s.userLevel + 1;
	}

	/** Seconds on the client's clock (epoch + 8 h), as its own previews are stamped. */
	private static int now() {
		return (int) (System.currentTimeMillis() / 1000 + 28800);
	}

	private static void send(Seat to, byte[] data) {
		if (to.out != null) {
			try {
				to.out.write(data);
				to.out.flush();
			} catch (IOException e) {
				// dropped; its reader thread cleans up
			}
		}
	}

	private void broadcast(long room, byte[] data) {
		for (Seat s : new ArrayList<>(seats(room))) {
			send(s, data);
		}
	}

	private List<Seat> seats(long room) {
		return rooms.computeIfAbsent(room, k -> new ArrayList<>());
	}

	private Seat seat(Store.User u, Store.Room r) {
		Seat s = new Seat();
		s.user = u;
		s.idx = (int) u.idx;
		s.name = u.nickname;
		s.identity = u.idx == r.anchor.idx ? 1 : "admin".equals(u.role) ? 3 : 6;
		s.vip = u.vip;
		s.userLevel = u.userGrade;
		s.anchorLevel = u.anchorLevel;
		s.sex = "女".equals(u.sex) ? 0 : 1;
		s.cno = (int) u.cno;
		Store.Room own = store.rooms.get(u.idx);
		s.family = own == null ? 0 : own.fid;
		s.room = r.anchor.idx;
		return s;
	}

	/** The player idx in room, the anchor counting as present. */
	private Seat find(long room, int idx) {
		for (Seat s : seats(room)) {
			if (s.idx == idx) {
				return s;
			}
		}
		Store.Room r = store.rooms.get(room);
		return r != null && r.anchor.idx == idx ? seat(r.anchor, r) : null;
	}

	private void packet(Seat me, ByteBuffer p) {
		int cmd = p.getInt(4);
		if (cmd == 100) { // heartbeat
			send(me, packet(100, 0, 0, new byte[0]));
			return;
		}
		if (cmd == 1000) {
			login(me, p);
			return;
		}
		if (me.room == 0 || !seats(me.room).contains(me)) {
			return; // not in a room (never logged in, or kicked)
		}
		long room = me.room;
		int len = p.capacity();
		switch (cmd) {
		case 800: { // player list
			List<Seat> all = new ArrayList<>(seats(room));
			Store.Room r = store.rooms.get(room);
			if (find(room, (int) room) != null && all.stream().noneMatch(s -> s.idx == room)) {
				all.add(0, seat(r.anchor, r));
			}
			ByteBuffer b = payload(60 * all.size());
			int managers = 0;
			for (Seat s : all) {
				b.put(record(s));
				managers += s.identity <= 3 ? 1 : 0;
			}
			send(me, packet(1020, 0, now(), b.array()));
			send(me, packet(1025, 0, now(), payload(12).putInt(all.size()).putInt(all.size()).putInt(managers).array()));
			send(me, packet(6300, 0, now(), payload(16).putInt(1).putInt(1).putInt(1).putInt(0).array()));
			break;
		}
		case 6410: { // one player's record
			int target = p.getInt(8);
			Seat s = find(room, target);
			Store.User u = store.users.get((long) target);
			if (s == null && u != null) {
				s = seat(u, store.rooms.get(room));
			}
			send(me, s == null ? packet(6410, target, target, new byte[0]) : packet(6410, target, target, record(s)));
			break;
		}
		case 1411: // own balance
			send(me, packet(1404, 0, now(), payload(4).putInt(me.user == null ? 0 : (int) me.user.coins).array()));
			break;
		case 1100: { // public chat
			if (muted(room, me)) {
				send(me, packet(1102, 3, now(), new byte[0]));
				break;
			}
			String t = text(p, 58, len);
			ByteBuffer b = payload(38 + bytes(t).length).putInt(0).putInt(me.idx);
			text(b, me.name, 30);
			broadcast(room, packet(1100, 0, now(), b.put(bytes(t)).array()));
			break;
		}
		case 1200: // chat to one, shown to the room
		case 1300: { // whisper, to the two of them
			boolean whisper = cmd == 1300;
			Seat to = find(room, p.getInt(28));
			int error = muted(room, me) ? 3 : to == null ? 2 : 0;
			if (error != 0) {
				send(me, packet(cmd + 2, error, now(), new byte[0]));
				break;
			}
			byte[] t = bytes(text(p, whisper ? 32 : 62, len));
			ByteBuffer b = payload((whisper ? 12 : 42) + t.length).putInt(whisper ? now() : 0).putInt(me.idx).putInt(to.idx);
			if (!whisper) {
				text(b, me.name, 30);
			}
			byte[] out = packet(cmd, 0, now(), b.put(t).array());
			if (whisper) {
				send(me, out);
				if (to != me) {
					send(to, out);
				}
			} else {
				broadcast(room, out);
			}
			break;
		}
		case 1400: // gift
			gift(me, p);
			break;
		case 1700: // mute
		case 1800: // unmute
		case 1900: // kick
			operate(me, cmd, find(room, p.getInt(28)));
			break;
		default:
			break;
		}
	}

	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	private boolean muted(long room, Seat s) {
		return muted.getOrDefault(room, Set.of()).contains(s.idx);
	}

	private void login(Seat me, ByteBuffer p) {
		int roomIdx = p.getInt(20);
		String who = text(p, 24, 40).trim();
		boolean hide = p.get(43) == 1;
		String key = text(p, 44, Math.min(76, p.capacity()));
		Store.Room r = store.rooms.get((long) roomIdx);
		Store.User u = who.isEmpty() || who.equals("0") ? null : store.user(who);
		int error = 0;
		if (r == null) {
			error = 6;
		} else if (u == null && !who.isEmpty() && !who.equals("0")) {
			error = 4;
		} else if (u != null && !key.equals(store.roomKeys.get(u.idx + ":" + r.anchor.idx))) {
			error = 7;
		} else if (u != null && kicked.getOrDefault(roomIdx + ":" + u.idx, 0L) > System.currentTimeMillis()) {
			error = 3;
		}
		if (error != 0) {
			send(me, packet(1002, error, now(), new byte[0]));
			return;
		}
		leave(me);
		Seat s = u != null ? seat(u, r) : new Seat();
		if (u == null) {
			s.idx = ++nextGuest;
			s.name = "游客" + s.idx;
			s.identity = 7;
			s.room = r.anchor.idx;
			guests.put(s.idx, s.name);
		}
		s.hide = hide && u != null && u.level > 1;
		// take over this connection
		me.user = s.user;
		me.idx = s.idx;
		me.name = s.name;
		me.identity = s.identity;
		me.vip = s.vip;
		me.userLevel = s.userLevel;
		me.anchorLevel = s.anchorLevel;
		me.sex = s.sex;
		me.cno = s.cno;
		me.family = s.family;
		me.hide = s.hide;
		me.room = s.room;
		for (Seat old : new ArrayList<>(seats(me.room))) {
			if (old.idx == me.idx) { // the same player logging in again replaces the old link
				seats(me.room).remove(old);
				close(old);
			}
		}
		int done = 0;
		if (u != null) {
			for (String[] t : store.tasks) {
				done += store.taskState(u, t) == 11 ? 1 : 0;
			}
		}
		ByteBuffer b = payload(121 + bytes(r.notice).length).putInt(done).putInt(u == null ? 0 : (int) u.coins)
				.putInt((int) r.anchor.idx).putInt(r.anchor.anchorLevel);
		text(b, r.anchor.nickname, 30);
		text(b, r.name, 75);
		b.put(bytes(r.notice));
		send(me, packet(1001, 0, now(), b.array()));
		send(me, packet(1003, 0, now(), record(me)));
		broadcast(me.room, packet(1021, 0, now(), record(me)));
		seats(me.room).add(me);
	}

	private static void close(Seat s) {
		try {
			s.socket.close();
		} catch (IOException e) {
		}
	}

	private void leave(Seat me) {
		if (me.room != 0 && seats(me.room).remove(me)) {
			broadcast(me.room, packet(2901, 0, now(), payload(12).putInt(now()).putInt(me.idx).putInt(0).array()));
		}
	}

	private void gift(Seat me, ByteBuffer p) {
		int combo = p.getInt(8);
		Seat to = find(me.room, p.getInt(28));
		int giftId = p.getInt(36), count = p.getInt(40);
		int error = me.user == null ? 5 : count <= 0 ? 4 : to != null && to.idx == me.idx ? 2 : to == null ? 3
				: to.user == null ? 5 : store.give(me.user, to.user, giftId, count);
		if (error != 0) {
			send(me, packet(1402, error, now(), new byte[0]));
			return;
		}
		Store.Gift g = store.gifts.get(giftId);
		ByteBuffer b = payload(92).putInt(now()).putInt(me.idx).putInt(to.idx).putInt(g.price * count).putInt(giftId)
				.putInt(count).putInt(g.price * count >= 10000 ? 1 : 0).putInt(0);
		text(b, me.name, 30);
		text(b, to.name, 30);
		broadcast(me.room, packet(1401, 0, combo, b.array()));
		Integer stock = me.user.stock.get(giftId);
		if (stock != null) {
			send(me, packet(1406, 0, now(), payload(8).putInt(giftId).putInt(stock).array()));
		}
		send(me, packet(1404, 0, now(), payload(4).putInt((int) me.user.coins).array()));
	}

	/** Mute 1700, unmute 1800, kick 1900 under the rules of Room.checkforbidSpeak/checkforbidTren. */
	private void operate(Seat me, int cmd, Seat target) {
		long room = me.room;
		Set<Integer> m = muted.computeIfAbsent(room, k -> new HashSet<>());
		if (cmd == 1800) {
			if (target == null || !(me.identity <= 3 || me.vip > 0) || !m.remove(target.idx)) {
				send(me, packet(1802, 0, now(), new byte[0]));
				return;
			}
		} else {
			boolean allowed = target != null && (cmd == 1700 ? (me.identity <= 3 || me.vip > 0) && mayMute(me, target)
					: (me.identity <= 3 || me.vip >= 2) && mayKick(me, target));
			int error = !allowed ? refusal(target) : cmd == 1700 && m.contains(target.idx) ? 6 : 0;
			if (error != 0 || !allowed) {
				send(me, packet(cmd + 2, error, now(), new byte[0]));
				return;
			}
		}
		byte[] done = packet(cmd + 1, 0, now(), payload(12).putInt(now()).putInt(me.idx).putInt(target.idx).array());
		broadcast(room, done);
		if (cmd == 1700) {
			m.add(target.idx);
		} else if (cmd == 1900) {
			leave(target);
			close(target);
			kicked.put(room + ":" + target.idx, System.currentTimeMillis() + 300000);
		}
	}

	/** RoomUnChatError / RoomOutPlayerError index for a refused target. */
	private static int refusal(Seat t) {
		return t == null ? 0 : t.identity == 1 ? 1 : t.vip == 90 ? 2 : t.identity == 3 ? 3 : t.vip > 0 ? 4 : 0;
	}

	private static boolean gate(Seat l, Seat p) {
		return l.idx != p.idx && (l.identity <= 4 || l.userLevel >= 100 || l.identity == 9) && p.vip != 100;
	}

	private static boolean protectedTarget(Seat l, Seat p) {
		return !(l.vip != 90 && p.identity != 8 && p.vip != 90 && p.identity != 1 && p.userLevel <= 99 && p.vip <= 4);
	}

	static boolean mayMute(Seat l, Seat p) {
		if (!gate(l, p)) return false;
		if (l.vip == 100) return true;
		if (protectedTarget(l, p)) return false;
		if (l.vip > 4) return true;
		if (p.vip == 4) return false;
		if (l.vip == 4 || l.identity == 1) return true;
		if (p.identity == 9) return false;
		if (l.vip == 3) return true;
		if (p.vip == 3) return false;
		if (l.userLevel > 99) return true;
		if (p.vip == 2) return false;
		if (l.identity == 9) return true;
		if (p.identity == 3) return false;
		if (l.vip == 2) return true;
		if (p.vip == 1) return false;
		if (l.identity == 3) return true;
		if (p.userLevel > 2) return false;
		return l.vip == 1;
	}

	static boolean mayKick(Seat l, Seat p) {
		if (!gate(l, p)) return false;
		if (l.vip == 100) return true;
		if (protectedTarget(l, p)) return false;
		if (l.vip >= 3) return true;
		if (p.vip >= 2) return false;
		if (l.identity == 1) return true;
		if (p.identity == 9) return false;
		if (l.identity == 9) return true;
		if (p.vip == 1 || p.identity == 3) return false;
		return l.userLevel > 99 || l.vip == 2 || l.identity == 3;
	}
}
