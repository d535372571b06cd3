/*
 * Checks the floating host circle on the main screen. After start, its tag holds the roomid of the
 * first room in the hall's first category. After 2.5 s of main-looper time it holds the second
 * room's roomid. A click on it then launches VideoRoom with that roomid. The expected ids come
 * from the same reply the app reads, fetched directly through HomeFixture.dataList.
 */
package com.brivitor.framework.floating;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brivitor.framework.activity.MainFrontActivity;
import com.brivitor.framework.activity.VideoRoom;
import com.brivitor.framework.front.HomeFixture;
import com.brivitor.framework.view.HostCircleView;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatingCircleTest {

	@Test
	public void hostCircleCyclesTheHallsFirstRoomsAndATapOpensTheRoomShown() throws Exception {
		MainFrontActivity activity = HomeFixture.start();
		JSONArray rooms = HomeFixture.dataList("getRoomList.ashx?navId=0").getJSONObject(0).getJSONArray("roomList");
		HostCircleView circle = LoadingHelper.getInstance(activity).circleView;
		// The tag stays null until the room list reply, handled off the main thread, has been
		// applied, so the test polls instead of idling once.
		HomeFixture.waitFor(() -> circle.getTag() != null);
		assertEquals(rooms.getJSONObject(0).getLong("roomid"), ((Long) circle.getTag()).longValue());
		// Moves the paused main looper's clock on by 2500 ms so the circle's scheduled switch
		// runs. The next assertion expects exactly one step, from room index 0 to index 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals(rooms.getJSONObject(1).getLong("roomid"), ((Long) circle.getTag()).longValue());

		circle.performClick();
		Intent room = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoRoom.class.getName(), room.getComponent().getClassName());
		assertEquals(rooms.getJSONObject(1).getLong("roomid"), room.getLongExtra("roomid", 0));
	}
}
