// Stands in for the app's backend (part of the stand-in server in stubs/server): the state kept in
// memory, seeded from stubs/server/data.txt, and the rules that change it. JDK only.
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Store {

	static final class User {
		long idx, cno;
		String login, password, nickname, sex, role, phone, city, birthday = "", introduce = "", picurl, qq;
		int level, userGrade, anchorLevel, vip, pwdVersion;
		long coins;
		boolean profileEdited;
		final Map<Integer, Integer> stock = new TreeMap<>();
		final Set<Long> follows = new HashSet<>();
		final Set<String> claimed = new HashSet<>();
	}

	static final class Room {
		User anchor;
		int[] navs;
		String name, notice, welcome;
		boolean live;
		int fid;
		long liveStart = System.currentTimeMillis() / 1000;
	}

	static final class Gift {
		int id, type, price;
		String name, unit;
	}

	static final class Send {
		long from, to, coins, time;
	}

	final Map<String, String> settings = new HashMap<>();
	final Map<Integer, String> navs = new LinkedHashMap<>();
	final Map<Long, User> users = new LinkedHashMap<>();
	final Map<Long, Room> rooms = new LinkedHashMap<>(); // by anchor idx
	final Map<Integer, Gift> gifts = new LinkedHashMap<>();
	final List<String[]> goods = new ArrayList<>(), families = new ArrayList<>(), notices = new ArrayList<>(),
			activities = new ArrayList<>(), games = new ArrayList<>(), ads = new ArrayList<>(), tasks = new ArrayList<>(),
			effects = new ArrayList<>();
	final List<Send> sends = new ArrayList<>();
	/** phone + ":" + type -> the code last sent. */
	final Map<String, String> verifyCodes = new HashMap<>();
	/** user idx + ":" + room (anchor idx) -> the room key handed out by gettoken. */
	final Map<String, String> roomKeys = new HashMap<>();
	/** order id -> {user idx, amount, paid 0/1}. */
	final Map<Integer, long[]> orders = new HashMap<>();
	final Map<String, byte[]> uploads = new HashMap<>();
	/** Feedback sent (feedback.ashx): {user idx (0 guest), content, qq, contact, token}. */
	final List<String[]> feedback = new ArrayList<>();
	private final SecureRandom random = new SecureRandom();
	private int nextOrder = 1000;

	Store(Path dataFile) throws IOException {
		for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "set": settings.put(f[1], f[2]); break;
			case "nav": navs.put(Integer.parseInt(f[1]), f[2]); break;
			case "user": addUser(f); break;
			case "room": addRoom(f); break;
			case "gift": {
				Gift g = new Gift();
				g.id = Integer.parseInt(f[1]);
				g.name = f[2];
				g.type = Integer.parseInt(f[3]);
				g.price = Integer.parseInt(f[4]);
				g.unit = f[5];
				gifts.put(g.id, g);
				break;
			}
			case "good": goods.add(f); break;
			case "family": families.add(f); break;
			case "notice": notices.add(f); break;
			case "activity": activities.add(f); break;
			case "game": games.add(f); break;
			case "ad": ads.add(f); break;
			case "task": tasks.add(f); break;
			case "effect": effects.add(f); break;
			case "follow": users.get(Long.parseLong(f[1])).follows.add(Long.parseLong(f[2])); break;
			case "send": {
				Gift g = gifts.get(Integer.parseInt(f[3]));
				int count = Integer.parseInt(f[4]);
				record(Long.parseLong(f[1]), Long.parseLong(f[2]), (long) g.price * count,
						System.currentTimeMillis() - Long.parseLong(f[5]) * 86400000L);
				break;
			}
			default: throw new IOException("unknown record: " + line);
			}
		}
	}

	private void addUser(String[] f) {
		User u = new User();
		u.idx = Long.parseLong(f[1]);
		u.cno = Long.parseLong(f[2]);
		u.login = f[3];
		u.password = f[4];
		u.nickname = f[5];
		u.sex = f[6];
		u.level = Integer.parseInt(f[7]);
		u.userGrade = Integer.parseInt(f[8]);
		u.anchorLevel = Integer.parseInt(f[9]);
		u.vip = Integer.parseInt(f[10]);
		u.role = f[11];
		u.coins = Long.parseLong(f[12]);
		u.phone = f[13];
		u.city = f[14];
		u.picurl = "http://sr.liveshow.example/live/images/head/" + u.idx + ".png";
		users.put(u.idx, u);
	}

	private void addRoom(String[] f) {
		Room r = new Room();
		r.anchor = users.get(Long.parseLong(f[1]));
		String[] n = f[2].split(",");
		r.navs = new int[n.length];
		for (int i = 0; i < n.length; i++) {
			r.navs[i] = Integer.parseInt(n[i]);
		}
		r.name = f[3];
		r.live = "1".equals(f[4]);
		r.fid = Integer.parseInt(f[5]);
		r.notice = f[6];
		r.welcome = f[7];
		rooms.put(r.anchor.idx, r);
	}

	// ------------------------------------------------------------------ users and sessions

	String sign(User u) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest(
					(settings.get("secret") + ":" + u.idx + ":" + u.pwdVersion).getBytes(StandardCharsets.UTF_8));
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < 16; i++) {
				b.append(String.format("%02x", d[i]));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	synchronized User user(String idx) {
		try {
			return users.get(Long.parseLong(idx));
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The user named by useridx when sign is that user's current sign, else null. */
	synchronized User auth(String idx, String sign) {
		User u = user(idx);
		return u != null && sign != null && sign.equals(sign(u)) ? u : null;
	}

	synchronized User byName(String name) {
		for (User u : users.values()) {
			if (name.equals(u.login) || name.equals(u.phone)) {
				return u;
			}
		}
		return null;
	}

	synchronized User login(String name, String password) {
		User u = name == null ? null : byName(name);
		if (u == null) {
			for (User c : users.values()) {
				if (String.valueOf(c.cno).equals(name)) {
					u = c;
				}
			}
		}
		return u != null && u.password.equals(password) ? u : null;
	}

	/** A new user, or null when the name (or phone) is taken. */
	synchronized User register(String name, String password, String nickname, String phone) {
		if (name == null || name.isEmpty() || password == null || password.isEmpty() || byName(name) != null
				|| (phone != null && byName(phone) != null)) {
			return null;
		}
		User u = new User();
		for (User c : users.values()) {
			u.idx = Math.max(u.idx, c.idx + 1);
			u.cno = Math.max(u.cno, c.cno + 1);
		}
		u.login = name;
		u.password = password;
		u.nickname = nickname == null || nickname.isEmpty() ? name : nickname;
		u.sex = "男";
		u.role = "user";
		u.phone = phone == null ? "" : phone;
		u.city = "";
		u.coins = Long.parseLong(settings.get("newcoins"));
		u.picurl = "";
		users.put(u.idx, u);
		return u;
	}

	synchronized User qqUser(String openid) {
		for (User u : users.values()) {
			if (openid.equals(u.qq)) {
				return u;
			}
		}
		User u = register("qq_" + openid, Long.toHexString(random.nextLong()), "QQ用户", null);
		u.qq = openid;
		return u;
	}

	synchronized String newCode(String phone, int type) {
		String code = String.format("%06d", random.nextInt(1000000));
		verifyCodes.put(phone + ":" + type, code);
		return code;
	}

	/** True (and the code used up) when code is the one last sent to phone for type. */
	synchronized boolean useCode(String phone, int type, String code) {
		String key = phone + ":" + type;
		if (code != null && code.equals(verifyCodes.get(key))) {
			verifyCodes.remove(key);
			return true;
		}
		return false;
	}

	synchronized void setPassword(User u, String password) {
		u.password = password;
		u.pwdVersion++;
	}

	synchronized String roomKey(User u, Room r) {
		String key = Long.toHexString(random.nextLong());
		roomKeys.put(u.idx + ":" + r.anchor.idx, key);
		return key;
	}

	synchronized Room room(String id) {
		try {
			long n = Long.parseLong(id);
			for (Room r : rooms.values()) {
				if (r.anchor.cno == n || r.anchor.idx == n) {
					return r;
				}
			}
		} catch (RuntimeException e) {
		}
		return null;
	}

	synchronized int fans(User u) {
		int n = 0;
		for (User c : users.values()) {
			if (c.follows.contains(u.idx)) {
				n++;
			}
		}
		return n;
	}

	// ------------------------------------------------------------------ coins

	/** Sends count gifts: stock first, else coins. Returns the RoomSendGiftError index, 0 = done. */
	synchronized int give(User from, User to, int giftId, int count) {
		Gift g = gifts.get(giftId);
		if (g == null) {
			return 6;
		}
		Integer have = from.stock.get(giftId);
		long cost = (long) g.price * count;
		if (have != null && have >= count) {
			from.stock.put(giftId, have - count);
		} else if (from.coins < cost) {
			return 1;
		} else {
			from.coins -= cost;
		}
		record(from.idx, to.idx, cost, System.currentTimeMillis());
		return 0;
	}

	private void record(long from, long to, long coins, long time) {
		Send s = new Send();
		s.from = from;
		s.to = to;
		s.coins = coins;
		s.time = time;
		sends.add(s);
	}

	/** Buys a good; returns null when done, else the reason. */
	synchronized String buy(User u, String[] good, int month, String target) {
		String[] prices = good[5].split(",");
		int i = month == 12 && prices.length > 1 ? 1 : 0;
		long price = Long.parseLong(prices[i]);
		if ("guard".equals(good[1]) && room(target) == null) {
			return "守护的主播不存在";
		}
		if (u.coins < price) {
			return "余额不足，请先充值";
		}
		u.coins -= price;
		String effect = good[6];
		if (effect.startsWith("gift:")) {
			String[] e = effect.split(":");
			u.stock.merge(Integer.parseInt(e[1]), Integer.parseInt(e[2]), Integer::sum);
		} else if (effect.startsWith("vip:")) {
			u.vip = Math.max(u.vip, Integer.parseInt(effect.substring(4)));
		}
		return null;
	}

	synchronized void addFeedback(String... entry) {
		feedback.add(entry);
	}

	synchronized int newOrder(User u, long amount) {
		orders.put(++nextOrder, new long[] { u.idx, amount, 0 });
		return nextOrder;
	}

	// ------------------------------------------------------------------ computed lists

	/** Coins idx sent (sent true) or received in gifts since the given time. */
	synchronized long coins(boolean sent, long idx, long since) {
		long n = 0;
		for (Send s : sends) {
			if ((sent ? s.from : s.to) == idx && s.time >= since) {
				n += s.coins;
			}
		}
		return n;
	}

	/** Task state 10 not done, 11 done and not claimed, 12 claimed. */
	synchronized int taskState(User u, String[] task) {
		if (u.claimed.contains(task[1])) {
			return 12;
		}
		boolean done;
		switch (task[4]) {
		case "gift": done = coins(true, u.idx, 0) > 0; break;
		case "follow": done = !u.follows.isEmpty(); break;
		case "profile": done = u.profileEdited; break;
		default: done = u.phone != null && !u.phone.isEmpty();
		}
		return done ? 11 : 10;
	}
}
