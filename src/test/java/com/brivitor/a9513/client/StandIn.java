package com.brivitor.a9513.client;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import java.util.function.BooleanSupplier;

import logic.session.LoginSession;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/** What the screen tests share: the app made ready as it runs against the backend stand-in, and waiting for replies. */
public final class StandIn {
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
		return app;
	}

	/** Runs the main looper (replies arrive on other threads) until done, 10 s at most. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
		}
	}
}
