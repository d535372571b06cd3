package com.brivitor.a9513.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host of the start command (README "Start"): starts the backend stand-in, then runs the app
 * under Robolectric the way Android does — the manifest's Application, its services when bound,
 * the launcher activity and every activity started after it — with the main looper going, and
 * saves a PNG of each screen to target/. It stops when no new screen came for -Dstart.seconds
 * (default 20).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	/** Grants the manifest's permissions and creates its services, so that binds reach them, as Android does. */
	public static void hostServices(Application app) throws Exception {
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS | PackageManager.GET_SERVICES);
		shadowOf(app).grantPermissions(info.requestedPermissions);
		// as on Android, unbinding does not report the service as disconnected
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
		for (ServiceInfo s : info.services) {
			android.app.Service service = Robolectric.buildService(
					Class.forName(s.name).asSubclass(android.app.Service.class)).create().get();
			shadowOf(app).setComponentNameAndServiceForBindService(
					new ComponentName(app, s.name), service.onBind(new Intent()));
		}
	}

	@Test
	public void start() throws Exception {
		server.StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		hostServices(app);
		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		long quiet = Long.getLong("start.seconds", 20) * 1000;
		long end = 0;
		ActivityController<? extends Activity> shown = null;
		int screen = 0;
		while (next != null || System.currentTimeMillis() < end) {
			if (next != null && next.getComponent() == null) {
				System.out.println("outside the app: " + next);
			} else if (next != null) {
				Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				if (shown != null) {
					shown.pause().stop();
					if (shown.get().isFinishing()) shown.destroy();
				}
				shown = Robolectric.buildActivity(cls, next).setup();
				idle(500);
				save(shown.get(), ++screen);
				end = System.currentTimeMillis() + quiet;
			}
			idle(100);
			next = shadowOf(app).getNextStartedActivity();
		}
	}

	private static void idle(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	private static void save(Activity activity, int screen) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		decor.draw(new android.graphics.Canvas(bitmap));
		File file = new File("target", "screen-" + screen + "-" + activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + screen + ": " + file.getAbsolutePath());
	}
}
