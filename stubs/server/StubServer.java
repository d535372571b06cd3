// Stands in for the app's backend: the HTTP(S) API behind the code's *.example hosts (one path
// space) on 127.0.0.1:80 and :443, and the room socket server
// (RoomServer). State lives in Store, seeded from stubs/server/data.txt. JDK only.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

	static final String PASSWORD = "stubpass";

	private static StubServer instance;

	final Store store;
	RoomServer rooms;

	StubServer(Store store) {
		this.store = store;
	}

	/**
	 * Starts the stand-in once per JVM (later calls do nothing): HTTP on 127.0.0.1:80, HTTPS on :443
	 * and the room socket server on the port of the data file's chat address. Files come from the directory named by the system
	 * property stub.dir (default "stubs"). When the ports are already taken (a stand-in started by
	 * another class loader or process), that one serves.
	 */
	public static synchronized void start() {
		if (instance != null) {
			return;
		}
		Path dir = Paths.get(System.getProperty("stub.dir", "stubs"));
		try {
			StubServer s = new StubServer(new Store(dir.resolve("server/data.txt")));
			InetAddress lo = InetAddress.getByAddress(new byte[] { 127, 0, 0, 1 });
			// Threads made by a daemon thread are daemons, so the servers never keep a JVM alive.
			Thread t = new Thread(() -> {
				try {
					String chat = s.store.settings.get("chat");
					int port = Integer.parseInt(chat.substring(chat.indexOf(':') + 1));
					s.rooms = new RoomServer(s.store, new java.net.ServerSocket(port, 50, lo));
					HttpServer http = HttpServer.create(new InetSocketAddress(lo, 80), 50);
					HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 50);
					KeyStore ks = KeyStore.getInstance("PKCS12");
					try (InputStream in = java.nio.file.Files.newInputStream(dir.resolve("stub.p12"))) {
						ks.load(in, PASSWORD.toCharArray());
					}
					KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
					kmf.init(ks, PASSWORD.toCharArray());
					SSLContext ssl = SSLContext.getInstance("TLS");
					ssl.init(kmf.getKeyManagers(), null, null);
					// Under Robolectric, Conscrypt is the first security provider and cannot make the binary
					// EC curves that JSSE sets up once per JVM on its first engine: that is done here with
					// Conscrypt set aside, or every HTTPS exchange of this server fails.
					java.security.Provider first = java.security.Security.getProviders()[0];
					boolean aside = "Conscrypt".equals(first.getName());
					if (aside) {
						java.security.Security.removeProvider(first.getName());
					}
					try {
						ssl.createSSLEngine();
					} finally {
						if (aside) {
							java.security.Security.insertProviderAt(first, 1);
						}
					}
					https.setHttpsConfigurator(new HttpsConfigurator(ssl));
					for (HttpServer h : new HttpServer[] { http, https }) {
						h.createContext("/", s::handle);
						h.setExecutor(Executors.newCachedThreadPool(r -> {
							Thread w = new Thread(r, "stub-http");
							w.setDaemon(true);
							return w;
						}));
						h.start();
					}
				} catch (BindException e) {
					System.err.println("stub server: ports taken, using the server already running");
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			t.setDaemon(true);
			t.start();
			t.join();
			instance = s;
		} catch (Exception e) {
			throw new IllegalStateException("stub server did not start", e);
		}
	}

	/** Start command: runs the stand-in until the process is stopped. */
	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("stub server on 127.0.0.1:80, :443 and " + instance.store.settings.get("chat"));
		Thread.currentThread().join();
	}

	// ------------------------------------------------------------------ HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			String path = ex.getRequestURI().getPath();
			Object reply = route(path.toLowerCase(), q, ex);
			byte[] body;
			String type = "application/json; charset=utf-8";
			if (reply instanceof byte[]) {
				body = (byte[]) reply;
				type = "image/png";
			} else if (reply == null) {
				body = "not found".getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "text/plain");
				ex.sendResponseHeaders(404, body.length);
				ex.getResponseBody().write(body);
				return;
			} else {
				String text = reply.toString();
				if (text.startsWith("<")) {
					type = "text/html; charset=utf-8";
				} else if (!text.startsWith("{") && !text.startsWith("[")) {
					type = "text/plain; charset=utf-8";
				}
				body = text.getBytes(StandardCharsets.UTF_8);
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				String k = i < 0 ? pair : pair.substring(0, i);
				String v = i < 0 ? "" : pair.substring(i + 1);
				q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	private static String res(int code, String content, Object... more) {
		Object[] pairs = new Object[4 + more.length];
		pairs[0] = "responseCode";
		pairs[1] = code;
		pairs[2] = "responseContent";
		pairs[3] = content;
		System.arraycopy(more, 0, pairs, 4, more.length);
		return Json.obj(pairs);
	}

	private static String result(int code, String msg) {
		return Json.obj("result", code, "msg", msg);
	}

	private static final String BAD_SIGN = result(2, "登录已过期，请重新登录");

	Object route(String path, Map<String, String> q, HttpExchange ex) throws IOException {
		Store s = store;
		synchronized (s) {
			if (path.startsWith("/phone/user/")) {
				return user(path.substring(12), q, ex);
			}
			switch (path) {
			case "/phone/getnavlist.ashx": {
				List<String> l = new ArrayList<>();
				s.navs.forEach((id, name) -> l.add(Json.obj("navId", id, "navName", name)));
				return res(1, "", "dataList", raw(l));
			}
			case "/phone/getroomlist.ashx": {
				int nav = Integer.parseInt(q.getOrDefault("navId", "0"));
				if (nav > 0) {
					return res(1, "", "dataList", raw(roomVos(nav, -1)));
				}
				List<String> l = new ArrayList<>();
				s.navs.forEach((id, name) -> {
					if (id > 0) {
						l.add(Json.obj("navId", id, "navName", name, "roomList", raw(roomVos(id, -1))));
					}
				});
				return res(1, "", "dataList", raw(l));
			}
			case "/phone/getadlist.ashx": {
				List<String> l = new ArrayList<>();
				for (int i = 0; i < s.ads.size(); i++) {
					l.add(Json.obj("image", "http://sr.liveshow.example/live/images/ad/" + (i + 1) + ".png",
							"content", s.ads.get(i)[1]));
				}
				return list(l);
			}
			case "/phone/getgamelist.ashx": {
				List<String> l = new ArrayList<>();
				for (String[] g : s.games) {
					l.add(Json.obj("gameId", g[1], "gameName", g[2], "gameIcon",
							"http://sr.liveshow.example/live/images/game/" + g[1] + ".png"));
				}
				return res(1, "", "dataList", raw(l));
			}
			case "/phone/getgameurl.ashx": {
				Store.User u = s.auth(q.get("useridx"), q.get("sign"));
				if (u == null) {
					return res(0, "请先登录");
				}
				for (String[] g : s.games) {
					if (g[1].equals(q.get("gameId"))) {
						return res(1, "http://api.liveshow.example/phone/game.html?gameId=" + g[1] + "&useridx=" + u.idx);
					}
				}
				return res(0, "游戏不存在");
			}
			case "/phone/game.html":
				return "<html><body><h1>" + q.get("gameId") + "</h1></body></html>";
			case "/phone/getactivitymsg.ashx": {
				List<String> l = new ArrayList<>();
				for (int i = 0; i < s.activities.size(); i++) {
					String[] a = s.activities.get(i);
					l.add(Json.obj("imgUrl", "http://sr.liveshow.example/live/images/activity/" + (i + 1) + ".png",
							"title", a[1], "link", a[2]));
				}
				return res(1, "", "dataList", raw(l));
			}
			case "/phone/getbulletin.ashx": {
				List<String> l = new ArrayList<>();
				for (String[] n : s.notices) {
					l.add(Json.obj("Id", n[1], "Title", n[2], "imageUrl",
							"http://sr.liveshow.example/live/images/notice/" + n[1] + ".png", "Addtime", n[3],
							"Description", n[4], "link", n[5]));
				}
				return res(1, "", "bulletinList", raw(l));
			}
			case "/phone/getfamilylist.ashx": {
				List<String> l = new ArrayList<>();
				for (String[] f : s.families) {
					l.add(Json.obj("fid", Integer.parseInt(f[1]), "fname", f[2], "fcover",
							"http://sr.liveshow.example/live/images/family/" + f[1] + ".png", "fshaikh", f[3],
							"fcount", roomVos(-1, Integer.parseInt(f[1])).size()));
				}
				return res(1, "", "familyList", raw(l));
			}
			case "/phone/getfamilyroomlist.ashx":
				return res(1, "", "familyRoomList", raw(roomVos(-1, Integer.parseInt(q.getOrDefault("fid", "-1")))));
			case "/phone/getshopdisplay.ashx": {
				List<String> l = new ArrayList<>();
				for (String[] g : s.goods) {
					if (g[1].equals(q.get("module"))) {
						l.add(Json.obj("comid", Integer.parseInt(g[2]), "name", g[3], "describe", g[4], "price",
								g[5].split(","), "imgurl", "http://sr.liveshow.example/live/images/shop/" + g[2] + ".png"));
					}
				}
				return res(1, "", "goodList", raw(l));
			}
			case "/phone/getshoppurchase.ashx": {
				Store.User u = s.auth(q.get("useridx"), q.get("sign"));
				if (u == null) {
					return res(2, "请先登录", "owncash", 0);
				}
				for (String[] g : s.goods) {
					if (g[1].equals(q.get("module")) && g[2].equals(q.get("comid"))) {
						String why = s.buy(u, g, Integer.parseInt(q.getOrDefault("month", "1")), q.get("targetuser"));
						return res(why == null ? 1 : 0, why == null ? "购买成功" : why, "owncash", u.coins);
					}
				}
				return res(0, "商品不存在", "owncash", u.coins);
			}
			case "/phone/getsearch.ashx": {
				String k = q.getOrDefault("q", "").trim();
				List<String> l = new ArrayList<>();
				for (Store.Room r : s.rooms.values()) {
					if (!k.isEmpty() && (r.anchor.nickname.contains(k) || r.name.contains(k)
							|| String.valueOf(r.anchor.cno).equals(k))) {
						l.add(Json.obj("i", r.anchor.cno, "e", r.anchor.nickname, "p", cover(r), "y", r.navs[0],
								"n", online(r), "m", s.fans(r.anchor), "t", r.liveStart, "s", r.anchor.anchorLevel,
								"r", 0));
					}
				}
				return list(l);
			}
			case "/phone/rank.ashx":
				return rank(q.getOrDefault("dtype", "day"), Integer.parseInt(q.getOrDefault("type", "0")));
			case "/phone/getroomliveinfo.ashx": {
				Store.Room r = s.room(q.get("roomidx"));
				if (r == null) {
					return "{}";
				}
				return Json.obj("liveid", r.live ? "live" + r.anchor.idx : "", "roomidx", r.anchor.idx, "video",
						s.settings.get("video"), "livePicurl", cover(r), "chat", s.settings.get("chat"), "version", "2.0",
						"status", r.live ? "1" : "");
			}
			case "/phone/gettoken.ashx": {
				Store.User u = s.auth(q.get("useridx"), q.get("sign"));
				Store.Room r = s.room(q.get("roomidx"));
				if (u == null || r == null) {
					return result(0, u == null ? "登录已过期" : "房间不存在");
				}
				return result(1, s.roomKey(u, r));
			}
			case "/phone/getchatprompt.ashx": {
				Store.Room r = s.room(q.get("roomidx"));
				return r == null ? res(0, "房间不存在") : res(1, "", "dataContent", r.welcome);
			}
			case "/phone/getgift.ashx": {
				Map<String, Object> m = new LinkedHashMap<>();
				for (Store.Gift g : s.gifts.values()) {
					m.put(String.valueOf(g.id), raw(Json.obj("n", g.unit, "name", g.name, "type", g.type,
							"price", g.price)));
				}
				return Json.obj("data", m);
			}
			case "/phone/getgiftkc.ashx": {
				Store.User u = s.auth(q.get("useridx"), q.get("sign"));
				return u == null ? BAD_SIGN : result(1, Json.map(u.stock));
			}
			case "/userinfo/get.ashx": {
				int i = Integer.parseInt(q.getOrDefault("i", "0"));
				Store.User u = s.users.get((long) i);
				if (u == null) {
					String guest = rooms == null ? null : rooms.guestName(i);
					return guest == null ? "{}"
							: Json.obj("i", "" + i, "x", "1", "e", guest, "u", "0", "t", "0", "l", "0", "g", "0", "n", "0", "p", "");
				}
				return Json.obj("i", "" + i, "x", sex(u), "e", u.nickname, "u", "" + u.userGrade, "t", "0", "l",
						"" + u.vip, "g", "" + u.anchorLevel, "n", "" + u.cno, "p", u.picurl);
			}
			case "/phone/createorder.ashx": {
				Store.User u = s.auth(q.get("useridx"), q.get("sign"));
				long amount = (long) Double.parseDouble(q.getOrDefault("amount", "0"));
				return u == null || amount <= 0 ? "0" : String.valueOf(s.newOrder(u, amount));
			}
			case "/phone/alipaynew/alipayrsa.ashx": {
				long[] o = s.orders.get(Integer.parseInt(q.getOrDefault("orderid", "0")));
				if (o == null || !String.valueOf(o[0]).equals(q.get("useridx"))) {
					return "";
				}
				return "partner=\"stub\"&out_trade_no=\"" + q.get("orderid") + "\"&subject=\"星币\"&total_fee=\"" + o[1]
						+ "\"&sign_type=\"RSA\"";
			}
			case "/phone/alipaynew/callback.ashx": {
				Store.User u = s.auth(q.get("useridx"), q.get("sign"));
				long[] o = s.orders.get(Integer.parseInt(q.getOrDefault("order_no", "0")));
				if (u == null || o == null || o[0] != u.idx) {
					return result(0, "订单不存在");
				}
				return o[2] == 1 ? Json.obj("result", 1, "coin", u.coins) : result(0, "订单尚未支付");
			}
			case "/phone/yeepaywap/default.aspx": {
				Store.User u = s.auth(q.get("userid"), q.get("sign"));
				return "<html><body>" + (u == null ? "请先登录" : u.nickname + "，银行卡支付暂未开通") + "</body></html>";
			}
			case "/activity/jctx/ajaxjctx.ashx": {
				List<String> l = new ArrayList<>();
				for (String[] e : s.effects) {
					l.add(Json.obj("i", Long.parseLong(e[1]), "p", e[1], "m", e[2], "f", Integer.parseInt(e[3])));
				}
				return list(l);
			}
			case "/level/level.html": {
				StringBuilder b = new StringBuilder("<html><body><h1>等级说明</h1><ul>");
				for (int i = 1; i <= 37; i++) {
					b.append("<li>v").append(i).append(": ").append(1000L * i * i).append(" 星币</li>");
				}
				return b.append("</ul></body></html>").toString();
			}
			default:
				if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".gif")) {
					byte[] up = s.uploads.get(path);
					return up != null ? up : image(path);
				}
				return null;
			}
		}
	}

	private static Json.Raw raw(String json) {
		return new Json.Raw(json);
	}

	private static Json.Raw raw(List<String> jsons) {
		return raw(list(jsons));
	}

	private static String list(List<String> jsons) {
		return "[" + String.join(",", jsons) + "]";
	}

	private static String sex(Store.User u) {
		return "女".equals(u.sex) ? "0" : "1";
	}

	private static String cover(Store.Room r) {
		return "http://sr.liveshow.example/live/images/room/" + r.anchor.cno + ".png";
	}

	private int online(Store.Room r) {
		return rooms == null ? 0 : rooms.count(r.anchor.idx);
	}

	/** RoomVo list of a nav (nav >= 0) or a family (fid >= 0), live rooms and fuller rooms first. */
	private List<String> roomVos(int nav, int fid) {
		List<Store.Room> l = new ArrayList<>();
		for (Store.Room r : store.rooms.values()) {
			boolean in = fid >= 0 ? r.fid == fid : false;
			for (int n : r.navs) {
				in |= n == nav;
			}
			if (in) {
				l.add(r);
			}
		}
		l.sort(Comparator.comparing((Store.Room r) -> !r.live).thenComparing(r -> -online(r)));
		List<String> out = new ArrayList<>();
		for (Store.Room r : l) {
			out.add(Json.obj("roomid", r.anchor.cno, "roomname", r.name, "imageurl", cover(r), "onlinenum", online(r),
					"level", r.anchor.anchorLevel, "idx", r.anchor.idx));
		}
		return out;
	}

	/** rank.ashx: type 0 anchors by coins received, 1 users by coins spent, 2 anchors by fans. */
	private String rank(String dtype, int type) {
		long day = 86400000L;
		long since = System.currentTimeMillis() - ("day".equals(dtype) ? day : "bq".equals(dtype) ? 7 * day
				: "one".equals(dtype) ? 30 * day : 100000 * day);
		List<long[]> l = new ArrayList<>();
		for (Store.User u : store.users.values()) {
			boolean anchor = store.rooms.containsKey(u.idx);
			long n = type == 1 ? store.coins(true, u.idx, since) : !anchor ? 0 : type == 0 ? store.coins(false, u.idx, since)
					: store.fans(u);
			if (n > 0) {
				l.add(new long[] { u.idx, n });
			}
		}
		l.sort((a, b) -> Long.compare(b[1], a[1]));
		List<String> out = new ArrayList<>();
		for (long[] e : l) {
			Store.User u = store.users.get(e[0]);
			out.add(Json.obj("cno", u.cno, "picurl", u.picurl, "pic_url", u.picurl, "num", e[1], "nickname", u.nickname,
					"singerGrade", type == 1 ? u.userGrade : u.anchorLevel, "starNum", e[1], "gift_id", 0, "sidx", u.idx,
					"toidx", 0));
		}
		return list(out);
	}

	/** A solid 50x50 PNG whose colour follows the path, for every picture URL of the code. */
	private final Map<String, byte[]> images = Collections.synchronizedMap(new HashMap<>());

	private byte[] image(String path) throws IOException {
		byte[] b = images.get(path);
		if (b == null) {
			BufferedImage img = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = img.getGraphics();
			g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.85f));
			g.fillRect(0, 0, 50, 50);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			images.put(path, b = out.toByteArray());
		}
		return b;
	}

	// ------------------------------------------------------------------ user calls (README table)

	private String userJson(Store.User u, boolean withSign) {
		Store.Room r = store.rooms.get(u.idx);
		return Json.obj("idx", u.idx, "cno", u.cno, "nickname", u.nickname, "birthday", u.birthday, "sex", u.sex, "isvip",
				u.vip > 0 ? 1 : 0, "introduce", u.introduce, "provincename", "", "cityname", u.city, "userGrade",
				u.userGrade, "level", u.level, "commendidx", r != null ? u.idx : 0, "singerGrade", u.anchorLevel,
				"expenseMoney", store.coins(true, u.idx, 0), "receiveMoney", store.coins(false, u.idx, 0), "starMoney", 0,
				"starGrade", 0, "picurl", u.picurl, "ownerbill", u.coins, "live_stat", r != null && r.live ? "true" : "false",
				"sign", withSign ? store.sign(u) : null, "pwdversion", u.pwdVersion, "card", 0, "roomtype", 0);
	}

	private static String msgError(int code, String error) {
		return Json.obj("msg", Json.obj("error_code", code, "error", error));
	}

	private Object user(String name, Map<String, String> q, HttpExchange ex) throws IOException {
		Store s = store;
		Store.User me = s.auth(q.get("useridx"), q.get("sign"));
		switch (name) {
		case "login.ashx": {
			Store.User u = s.login(q.get("name"), q.get("password"));
			return u != null ? userJson(u, true) : result(0, s.byName(q.getOrDefault("name", "")) == null ? "用户名不存在" : "密码错误");
		}
		case "register.ashx": {
			Store.User u = s.register(q.get("name"), q.get("password"), null, null);
			return u != null ? userJson(u, true) : result(0, "该用户名已经被注册!");
		}
		case "phoneregister.ashx": {
			String phone = q.getOrDefault("phone", "");
			if (!s.useCode(phone, 10, q.get("code"))) {
				return result(0, "验证码错误");
			}
			Store.User u = s.register(phone, q.get("password"), q.get("nickname"), phone);
			return u != null ? userJson(u, true) : result(0, "该手机号已经注册");
		}
		case "qqlogin.ashx": {
			String openid = q.getOrDefault("uid", "");
			if (openid.isEmpty() || q.getOrDefault("accesstoken", "").isEmpty()) {
				return result(0, "QQ授权无效");
			}
			return userJson(s.qqUser(openid), true);
		}
		case "checkuserid.ashx":
			return s.byName(q.getOrDefault("name", "")) == null ? "success" : "exists";
		case "getuser.ashx":
			return me == null ? BAD_SIGN : userJson(me, true);
		case "getuserbyid.ashx": {
			Store.User u = s.user(q.get("useridx"));
			return u == null ? result(0, "用户不存在") : userJson(u, false);
		}
		case "getweibonum.ashx": {
			Store.User u = s.user(q.get("useridx"));
			return u == null ? result(0, "用户不存在") : Json.obj("fansnum", s.fans(u), "hostnum", u.follows.size());
		}
		case "queryrelation.ashx":
			return me == null ? BAD_SIGN : result(1, String.valueOf(me.follows.contains(parse(q.get("targetidx")))));
		case "changerelation.ashx": {
			if (me == null) {
				return Json.obj("result", 2, "msg", "登录已过期", "code", 0, "descripe", "登录已过期");
			}
			Store.User t = s.user(q.get("targetidx"));
			if (t == null || t == me) {
				return Json.obj("code", 0, "descripe", t == null ? "用户不存在" : "不能关注自己");
			}
			if ("2".equals(q.get("op"))) {
				me.follows.remove(t.idx);
				return Json.obj("code", 1, "descripe", "还不是他的粉丝");
			}
			me.follows.add(t.idx);
			return Json.obj("code", 1, "descripe", "是他的高级粉丝");
		}
		case "getrelations.ashx": {
			if (me == null) {
				return msgError(21327, "登录已过期");
			}
			List<String> l = new ArrayList<>();
			for (long t : me.follows) {
				Store.User u = s.users.get(t);
				l.add(Json.obj("userid", u.idx, "avatarurl", u.picurl, "nickname", u.nickname, "location", u.city));
			}
			return l.isEmpty() ? msgError(20101, "no data") : Json.obj("msg", list(l));
		}
		case "gettasklist.ashx": {
			if (me == null) {
				return msgError(21327, "登录已过期");
			}
			List<String> l = new ArrayList<>();
			for (String[] t : s.tasks) {
				l.add(Json.obj("taskId", t[1], "taskName", t[2], "rewardCoin", t[3], "sts", s.taskState(me, t)));
			}
			return l.isEmpty() ? msgError(20101, "no data") : Json.obj("msg", list(l));
		}
		case "claimtask.ashx": {
			if (me == null) {
				return Json.obj("result", 0, "error", "登录已过期");
			}
			for (String[] t : s.tasks) {
				if (t[1].equals(q.get("taskid"))) {
					if (s.taskState(me, t) != 11) {
						return Json.obj("result", 0, "error", "任务未完成或已领取");
					}
					me.claimed.add(t[1]);
					me.coins += Long.parseLong(t[3]);
					return result(1, String.valueOf(me.coins));
				}
			}
			return Json.obj("result", 0, "error", "任务不存在");
		}
		case "roomrank.ashx": {
			Store.Room r = s.room(q.get("roomidx"));
			if (r == null) {
				return "[]";
			}
			long day = 86400000L;
			String type = q.getOrDefault("type", "all");
			long since = System.currentTimeMillis() - ("day".equals(type) ? day : "week".equals(type) ? 7 * day
					: "month".equals(type) ? 30 * day : 100000 * day);
			Map<Long, Long> by = new HashMap<>();
			for (Store.Send e : s.sends) {
				if (e.to == r.anchor.idx && e.time >= since) {
					by.merge(e.from, e.coins, Long::sum);
				}
			}
			List<Map.Entry<Long, Long>> l = new ArrayList<>(by.entrySet());
			l.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
			List<String> out = new ArrayList<>();
			for (Map.Entry<Long, Long> e : l) {
				Store.User u = s.users.get(e.getKey());
				out.add(Json.obj("UserGrade", u.userGrade, "sex", Integer.parseInt(sex(u)), "sendcoin", e.getValue(),
						"screename", u.nickname, "PicUrl", u.picurl));
			}
			return list(out);
		}
		case "sendverifycode.ashx": {
			String phone = q.getOrDefault("phone", "");
			int type = Integer.parseInt(q.getOrDefault("type", "0"));
			Store.User owner = s.byName(phone);
			if (!phone.matches("1\\d{10}")) {
				return result(0, "请输入11位手机号码");
			} else if (type == 10 && owner != null) {
				return result(0, "该手机号已经注册");
			} else if (type == 11 && owner == null) {
				return result(0, "该手机号未注册");
			} else if (type == 12 && (s.user(q.get("useridx")) == null || owner != null)) {
				return result(0, owner != null ? "该手机号已被绑定" : "请先登录");
			} else if (type < 10 || type > 12) {
				return result(0, "类型错误");
			}
			return result(1, s.newCode(phone, type));
		}
		case "confirmverifycode.ashx": {
			Store.User u = s.user(q.get("useridx"));
			String phone = q.getOrDefault("phone", "");
			if (u == null || !s.useCode(phone, 12, q.get("code"))) {
				return result(0, "验证码错误");
			}
			u.phone = phone;
			return result(1, "绑定成功");
		}
		case "resetpassword.ashx": {
			String phone = q.getOrDefault("phone", "");
			Store.User u = s.byName(phone);
			String pwd = q.getOrDefault("password", "");
			if (pwd.length() < 5 || pwd.length() > 20) {
				return result(0, "请输入5-20位密码");
			}
			if (u == null || !s.useCode(phone, 11, q.get("code"))) {
				return result(0, "验证码错误");
			}
			s.setPassword(u, pwd);
			return result(1, "密码重置成功");
		}
		case "changepassword.ashx": {
			if (me == null) {
				return BAD_SIGN;
			}
			String pwd = q.getOrDefault("password", "");
			if (pwd.length() < 5 || pwd.length() > 20 || !pwd.equals(q.get("confirm"))) {
				return result(0, pwd.equals(q.get("confirm")) ? "密码长度应为5-20位" : "两次输入的密码不一致");
			}
			s.setPassword(me, pwd);
			return result(1, s.sign(me));
		}
		case "updateuser.ashx": {
			if (me == null) {
				return BAD_SIGN;
			}
			String nick = q.get("nickname");
			if (nick == null || nick.trim().isEmpty()) {
				return result(0, "昵称不能为空");
			}
			me.nickname = nick.trim();
			if ("男".equals(q.get("sex")) || "女".equals(q.get("sex"))) {
				me.sex = q.get("sex");
			}
			me.birthday = q.getOrDefault("birthday", me.birthday);
			me.introduce = q.getOrDefault("introduce", me.introduce);
			me.profileEdited = true;
			return result(1, "ok");
		}
		case "uploadavatar.ashx": {
			if (me == null) {
				return BAD_SIGN;
			}
			byte[] body = ex.getRequestBody().readAllBytes();
			if (body.length == 0) {
				return result(0, "没有图片");
			}
			// The client sends the file twice: keep one copy.
			byte[] file = java.util.Arrays.copyOf(body, body.length % 2 == 0
					&& java.util.Arrays.equals(body, 0, body.length / 2, body, body.length / 2, body.length)
							? body.length / 2 : body.length);
			String path = "/live/images/upload/" + me.idx + "_" + s.uploads.size() + ".png";
			s.uploads.put(path, file);
			me.picurl = "http://sr.liveshow.example" + path;
			me.profileEdited = true;
			return me.picurl;
		}
		case "feedback.ashx": { // useridx 0 is a guest
			String idx = q.getOrDefault("useridx", "0");
			if (!"0".equals(idx) && s.user(idx) == null) {
				return result(2, "用户不存在");
			} else if (q.getOrDefault("content", "").trim().isEmpty() || q.getOrDefault("qq", "").trim().isEmpty()) {
				return result(0, "反馈内容和QQ号必填");
			}
			s.addFeedback(idx, q.get("content"), q.get("qq"), q.getOrDefault("contact", ""), q.getOrDefault("token", ""));
			return result(1, "ok");
		}
		case "wxpayorder.ashx": {
			long amount = (long) Double.parseDouble(q.getOrDefault("amount", "0"));
			if (me == null || amount <= 0) {
				return me == null ? BAD_SIGN : result(0, "金额错误");
			}
			int order = s.newOrder(me, amount);
			return Json.obj("result", 1, "appid", "YOUR_WX_APPID", "partnerid", "stub", "prepayid", "wx" + order,
					"package", "Sign=WXPay", "noncestr", Long.toHexString(order * 7919L), "timestamp",
					String.valueOf(System.currentTimeMillis() / 1000), "sign", s.sign(me));
		}
		case "checkversion.ashx": { // a client older than minversion must update
			boolean old = number(q.get("versionname")) < number(s.settings.get("minversion"));
			return Json.obj("version", s.settings.get("version"), "isforce", old ? 1 : Integer.parseInt(s.settings.get("isforce")),
					"url", "http://api.liveshow.example/phone/user/app.apk");
		}
		case "app.apk": // the package of the current version
			return ("stand-in package of version " + s.settings.get("version")).getBytes(StandardCharsets.UTF_8);
		default:
			return null;
		}
	}

	/** "1.2" as 1.2; anything that is no number counts as 0. */
	private static double number(String version) {
		try {
			return Double.parseDouble(version);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static long parse(String n) {
		try {
			return Long.parseLong(n);
		} catch (RuntimeException e) {
			return -1;
		}
	}
}
