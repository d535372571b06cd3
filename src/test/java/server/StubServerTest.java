package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/** Rules of the backend stand-in that jobs rest on, through its own hosts and wire formats. */
public class StubServerTest {

	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	private static String get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static String field(String json, String key) {
		Matcher m = Pattern.compile("\"" + key + "\":\"?([^\",}]*)").matcher(json);
		return m.find() ? m.group(1) : null;
	}

	@Test
	public void secondRegistrationOfANameIsRefused() throws Exception {
		String url = "http://api.liveshow.example/phone/user/register.ashx?name=newcomer1&password=abcde";
		assertTrue(Long.parseLong(field(get(url), "idx")) > 0);
		assertEquals("0", field(get(url), "result"));
		assertEquals("exists", get("http://api.liveshow.example/phone/user/checkuserid.ashx?name=newcomer1"));
	}

	@Test
	public void buyingWithAShortBalanceIsRefusedAndTakesNothing() throws Exception {
		String user = get("http://api.liveshow.example/phone/user/login.ashx?type=1&name=wangwu&password=123456&loginMode=0");
		String reply = get("https://api.liveshow.example/phone/getShopPurchase.ashx?module=gifts&comid=11&useridx="
				+ field(user, "idx") + "&sign=" + field(user, "sign"));
		assertEquals("0", field(reply, "responseCode"));
		assertEquals(field(user, "ownerbill"), field(reply, "owncash"));
	}

	private static byte[] packet(int cmd, int a, int c, ByteBuffer payload) {
		byte[] p = payload.array();
		return ByteBuffer.allocate(20 + p.length).order(ByteOrder.LITTLE_ENDIAN).putInt(20 + p.length).putInt(cmd)
				.putInt(a).putInt(p.length).putInt(c).put(p).array();
	}

	private static ByteBuffer read(DataInputStream in) throws Exception {
		byte[] head = new byte[4];
		in.readFully(head);
		ByteBuffer p = ByteBuffer.allocate(ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt())
				.order(ByteOrder.LITTLE_ENDIAN);
		p.put(head);
		in.readFully(p.array(), 4, p.capacity() - 4);
		return p;
	}

	@Test
	public void roomLoginListsTheAnchorAndAGiftIsPaidFromTheBalance() throws Exception {
		String user = get("http://api.liveshow.example/phone/user/login.ashx?type=1&name=zhangsan&password=123456&loginMode=0");
		String idx = field(user, "idx");
		String room = get("http://api.liveroom.example/phone/getroomliveinfo.ashx?roomidx=80001&device=1&channel=0,9513");
		int anchor = Integer.parseInt(field(room, "roomidx"));
		String key = field(get("http://api.liveroom.example/phone/gettoken.ashx?useridx=" + idx + "&roomidx=" + anchor
				+ "&sign=" + field(user, "sign")), "msg");
		String[] chat = field(room, "chat").split(":");
		try (Socket s = new Socket(chat[0], Integer.parseInt(chat[1]))) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			ByteBuffer login = ByteBuffer.allocate(56).order(ByteOrder.LITTLE_ENDIAN).putInt(anchor);
			login.put(idx.getBytes()).position(20);
			login.put((byte) 1).put((byte) 1).put((byte) 1).put((byte) 0).put(key.getBytes());
			s.getOutputStream().write(packet(1000, 0, 1, login));
			ByteBuffer ok = read(in);
			assertEquals(1001, ok.getInt(4));
			assertEquals(anchor, ok.getInt(28));
			assertEquals(1003, read(in).getInt(4));

			s.getOutputStream().write(packet(800, 0, 0, ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
					.putInt(anchor).putInt(Integer.parseInt(idx))));
			ByteBuffer list = read(in);
			assertEquals(1020, list.getInt(4));
			boolean hasAnchor = false;
			for (int at = 20; at < list.capacity(); at += 60) {
				hasAnchor |= list.getInt(at) == anchor && list.get(at + 8) == 1;
			}
			assertTrue(hasAnchor);
			while (read(in).getInt(4) != 6300) {
				// 1025 counts, then 6300 room state
			}

			ByteBuffer gift = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN).putInt(anchor)
					.putInt(Integer.parseInt(idx)).putInt(anchor).putInt(0).putInt(3).putInt(2);
			s.getOutputStream().write(packet(1400, 1, 1, gift));
			ByteBuffer sent = read(in);
			assertEquals(1401, sent.getInt(4));
			assertEquals(2, sent.getInt(40));
			ByteBuffer balance = read(in);
			assertEquals(1404, balance.getInt(4));
			assertEquals(Long.parseLong(field(user, "ownerbill")) - 200, balance.getInt(20));

			gift.putInt(16, 6).putInt(20, 1000); // 1000 yachts: more than the balance
			s.getOutputStream().write(packet(1400, 1, 1, gift));
			ByteBuffer refused = read(in);
			assertEquals(1402, refused.getInt(4));
			assertEquals(1, refused.getInt(8));
		}
	}
}
