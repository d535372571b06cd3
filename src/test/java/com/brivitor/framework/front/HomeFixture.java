/*
 * Gives the front-screen tests a fresh main activity and a way to read the server's replies
 * directly. start clears the static instance field of six classes by reflection and hosts the
 * app's services. It then drives MainFrontActivity through its lifecycle and waits until the home
 * page has its pages. waitFor is the polling loop used wherever a result depends on a reply
 * handled on another thread. fetch and dataList read the same endpoints as the app, so tests can
 * compare the screen with the data.
 */
package com.brivitor.framework.front;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivitor.a9513.client.AppLauncher;
import com.brivitor.framework.activity.MainFrontActivity;
import com.brivitor.framework.cache.RoomCache;
import com.brivitor.framework.floating.LoadingHelper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the main screen against the backend stand-in, with the singletons of an earlier test dropped. */
public final class HomeFixture {

	public static MainFrontActivity start() throws Exception {
		server.StubServer.start();
		for (Class<?> c : new Class<?>[] { HomePage.class, MessagePage.class, ToolsPage.class, UserCenterPage.class,
				LoadingHelper.class, RoomCache.class }) {
			// getDeclaredField throws NoSuchFieldException if a listed class has no field named
			// instance, which fails the test at start. Field.set with a null receiver writes the
			// static field.
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		AppLauncher.hostServices(RuntimeEnvironment.getApplication());
		MainFrontActivity activity = Robolectric.buildActivity(MainFrontActivity.class).setup().get();
		waitFor(() -> HomePage.getInstance(activity).pages != null);
		return activity;
	}

	/** Runs the main looper until the condition holds (the HTTP replies come from other threads). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Allows at most 1000 rounds of a 20 ms sleep plus a main-looper idle, about 20 s in all.
		// The sleep lets worker threads post their results, and the idle runs what they posted.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked again after the loop because the loop can end on its count just as the last idle
		// made the condition true.
		if (!condition.getAsBoolean()) {
			fail("timed out");
		}
	}

	/** A stand-in reply, read apart from the app. */
	public static String fetch(String path) throws Exception {
		try (InputStream in = new URL("http://api.liveshow.example/phone/" + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	public static JSONArray dataList(String path) throws Exception {
		// The reply must be a JSON object with a dataList array; getJSONArray throws JSONException
		// if the key is absent.
		return new JSONObject(fetch(path)).getJSONArray("dataList");
	}
}
