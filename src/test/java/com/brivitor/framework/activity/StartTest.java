/*
 * Tests the splash activity Start, built from the launcher intent that the manifest declares,
 * against server.StubServer, which setUp starts before each test. nextActivity() alternates
 * between advancing the main looper and sleeping on the real clock, because the splash does part
 * of its work on other threads, and returns the first activity the application starts. The three
 * tests check that a saved user is refreshed from the server before routing to the guide, that an
 * expired QQ login is cleared with a toast, and that returning from the update installer without
 * installing finishes the splash.
 */
package com.brivitor.framework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brivitor.a9513.client.AppLauncher;
import com.brivitor.a9513.client.IMApp;

import java.time.Duration;

import logic.net.UserApi;
import logic.session.LoginSession;
import logic.vo.LoginInfo;
import logic.vo.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		server.StubServer.start();
		app = RuntimeEnvironment.getApplication();
		AppLauncher.hostServices(app);
		// Clearing the session in each test keeps login state saved by an earlier test from
		// changing where the splash routes.
		LoginSession.clear();
	}

	/** Runs the main looper (and the real clock, for the splash's threads) until an activity is started. */
	private Intent nextActivity(long millis) throws InterruptedException {
		// Each round advances 50 ms of looper time and sleeps 50 ms of real time, so millis=10000
		// allows up to 200 rounds before null is returned.
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) return next;
			Thread.sleep(50);
		}
		return null;
	}

	private ActivityController<Start> launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Confirms that the manifest's launcher entry is Start before the test builds the activity
		// from that intent.
		assertEquals(Start.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(Start.class, launcher).setup();
	}

	@Test
	public void startsFromManifestRefreshesSavedUserAndRoutesOn() throws Exception {
		assertTrue(app instanceof IMApp);
		// Logs in against the server to get a current user, then saves a copy whose nickname is
		// altered, so the test can see that the splash replaced it with the server's value.
		User user = UserApi.getInstance().login(new LoginInfo(1, "zhangsan", "123456"));
		String nickname = user.nickname;
		user.nickname = "stale";
		LoginSession.saveLoginInfo(new LoginInfo(1, "zhangsan", "123456"));
		LoginSession.saveUser(user);

		Start start = launch().get();
		Intent next = nextActivity(10000);

		assertEquals("com.brivitor.framework.activity.Start_Guide", next.getComponent().getClassName());
		assertTrue(start.isFinishing());
		assertEquals(nickname, LoginSession.loadUser().nickname);
		assertTrue(LoginSession.isLoggedIn());
	}

	@Test
	public void expiredQqLoginIsClearedWithItsMessage() throws Exception {
		LoginInfo qq = new LoginInfo(3);
		// An empty expires_in is what this test uses to make the saved QQ authorization count as
		// expired.
		qq.expires_in = "";
		LoginSession.saveLoginInfo(qq);
		User user = new User(30001);
		user.sign = "old";
		LoginSession.saveUser(user);

		launch();
		Intent next = nextActivity(10000);

		assertEquals("账号授权过期，请重新登录！", ShadowToast.getTextOfLatestToast());
		assertFalse(LoginSession.isLoggedIn());
		assertEquals("com.brivitor.framework.activity.Start_Guide", next.getComponent().getClassName());
		// A further 2 s wait shows that the splash starts nothing else after routing to the guide.
		assertNull(nextActivity(2000));
	}

	@Test
	public void forcedUpdateThatIsNotInstalledClosesTheSplash() throws Exception {
		// installed 0.8 is below the server's minimum version
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.8";
		ActivityController<Start> splash = launch();
		// Polls up to 200 rounds of about 50 ms each until the update dialog appears.
		for (int t = 0; t < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; t++) {
			nextActivity(50);
		}
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		Intent installer = nextActivity(10000);
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());

		// back from the installer without installing
		splash.pause().stop().restart().start().resume();
		assertTrue(splash.get().isFinishing());
		assertNull(nextActivity(1000));
	}
}
