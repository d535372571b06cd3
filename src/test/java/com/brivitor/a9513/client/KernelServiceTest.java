/*
 * Checks the broadcast link between the Start activity and its bound service under Robolectric.
 * With StubServer running and the manifest services hosted, Start binds and broadcasts cmd -1. A
 * push message then comes back to the activity as message 9, and a click on the notification
 * starts MainFrontActivity. All steps share one application and its shadow, so they must run in
 * this order.
 */
package com.brivitor.a9513.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brivitor.framework.activity.MainFrontActivity;
import com.brivitor.framework.activity.Start;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KernelServiceTest {

	@Test
	public void activityAndServiceExchangeBroadcasts() throws Exception {
		server.StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		AppLauncher.hostServices(app);
		BaseActivity start = Robolectric.buildActivity(Start.class).setup().get();
		final List<Integer> received = new ArrayList<>();
		// Set after setup so that later messages are recorded by their what code instead of being
		// handled by the activity.
		start.handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				received.add(msg.what);
			}
		};
		// Runs the queued main-looper work, including the bind callback, before bound is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(start.bound);

		// right after binding, the activity sends the service its cmd -1 under send_permission
		Intent hello = null;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			// Keeps the last broadcast whose action matches the service's; if none matches, hello
			// stays null and the next line throws.
			if (start.service.getAction().equals(i.getAction())) hello = i;
		}
		ArrayList<Bundle> bundles = hello.getParcelableArrayListExtra("bundle");
		assertEquals(-1, bundles.get(0).getInt("cmd"));
		assertTrue(shadowOf(app).hasReceiverForIntent(hello));

		// a push message makes the service broadcast cmd 9 back to the bound activity
		UMessage msg = new UMessage();
		msg.title = "notice";
		msg.custom = "notice-1";
		PushAgent.getInstance(app).onMessage(msg);
		// Waits at most 40 × 50 ms = 2 s, sleeping for work off the main thread and moving the
		// looper clock so that delayed messages are delivered.
		for (int t = 0; t < 40 && !received.contains(9); t++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue(received.contains(9));

		// tapping its notification opens the main screen
		msg.after_open = "go_custom";
		PushAgent.getInstance(app).onClick(msg);
		// Reads the next start intent queued on the shadow application, which must name
		// MainFrontActivity.
		assertEquals(MainFrontActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
