/*
 * Runs LoginManager against a server started once for the class and collects what it posts to a
 * main-looper handler. setUp mounts external storage with free space, clears the session and
 * creates a new manager. reply then polls the looper until a message arrives. The tests check the
 * success and failure message codes and that the saved login omits the password. They also check
 * that saved user text restores the session, and the expiry format rule.
 */
package logic.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import logic.util.DataCache;
import logic.vo.LoginInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/** Logging in as the login screen does, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

	/**
	 * The polling loop reads this list while the handler adds to it. Message.obtain copies each
	 * message because the looper recycles the original after handleMessage returns.
	 */
	private final List<Message> replies = new CopyOnWriteArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			replies.add(Message.obtain(msg));
		}
	};
	private LoginManager manager;

	@BeforeClass
	public static void startServer() {
		server.StubServer.start();
	}

	@Before
	public void setUp() {
		// The session is kept on external storage, written while 10 MB are free.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
		LoginSession.clear();
		manager = new LoginManager(RuntimeEnvironment.getApplication(), handler);
	}

	/** The message the task posts back, waited for up to 10 s. */
	private Message reply() throws InterruptedException {
		// Sleeps and idles for up to 10 s so the login task can post. The first reply is removed,
		// so a later call waits for the next one.
		for (long end = System.currentTimeMillis() + 10000; replies.isEmpty() && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertFalse("no reply", replies.isEmpty());
		return replies.remove(0);
	}

	@Test
	public void loginSavesTheSessionThatTheNextStartLoadsBack() throws Exception {
		manager.login(new LoginInfo(1, "zhangsan", "123456", 0));
		assertEquals(100006, reply().what);
		assertTrue(LoginSession.isLoggedIn());
		// The stored login text must not contain the password as typed.
		assertFalse(DataCache.getInstance().get("login").contains("123456"));
		String saved = DataCache.getInstance().get("user");

		LoginSession.clear();
		assertFalse(LoginSession.isLoggedIn());
		// Feeds the saved user text back as if read from its file. loadUser must then give idx
		// 30001, and the session counts as logged in again.
		DataCache.getInstance().readFileText("user", saved); // the file a previous run left behind
		assertEquals(30001, LoginSession.loadUser().idx);
		assertTrue(LoginSession.isLoggedIn());
	}

	@Test
	public void wrongPasswordPostsTheServersTextAndSavesNothing() throws Exception {
		manager.login(new LoginInfo(1, "zhangsan", "654321", 0));
		Message m = reply();
		assertEquals(100007, m.what);
		assertEquals("密码错误", m.obj);
		assertFalse(LoginSession.isLoggedIn());
	}

	@Test
	public void qqLoginExpiryMustBeAllDigits() {
		// Only non-empty strings made entirely of digits pass. An empty string, a leading minus or
		// a trailing letter fails.
		assertTrue(LoginManager.isValidExpiry("7776000"));
		assertFalse(LoginManager.isValidExpiry(""));
		assertFalse(LoginManager.isValidExpiry("-7776000"));
		assertFalse(LoginManager.isValidExpiry("7776000s"));
	}
}
