/*
 * Drives the first-run guide activity through Robolectric, covering paging, the exit to the main
 * screen and when the guide is skipped. launch() registers the app's host services, builds the
 * guide up to resumed and drains the main looper, so any activity the guide starts is already
 * recorded. flingLeft() sends a leftward drag to the pager. The test swipes through every page,
 * checks that only the swipe past the last one opens MainFrontActivity, then relaunches twice:
 * once with the same version name, where the guide goes straight on, and once after changing the
 * package's version name, where it shows again.
 */
package com.brivitor.framework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.brivitor.a9513.client.AppLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartGuideTest {

	private static Start_Guide launch() throws Exception {
		AppLauncher.hostServices(RuntimeEnvironment.getApplication());
		Start_Guide guide = Robolectric.buildActivity(Start_Guide.class).setup().get();
		// Runs the tasks the activity posted during setup, so a caller can read the next started
		// activity straight away, as the relaunch checks do.
		shadowOf(Looper.getMainLooper()).idle();
		return guide;
	}

	private static void flingLeft(ViewGroup pager) {
		long t = SystemClock.uptimeMillis();
		// The touches go from x=300 to x=200 to x=100 over 20 ms, a 200 px drag to the left that
		// the test expects the pager to take as a move to the next page.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
		// One second of looper time lets the page change and any navigation it posts finish before
		// the test asserts.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}

	@Test
	public void guideShowsOncePerVersionAndLeadsToTheMainScreen() throws Exception {
		Start_Guide guide = launch();
		// The first child of the content view is taken as the pager, and its child count as the
		// number of pages.
		ViewGroup pages = (ViewGroup) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
		// Starting at 1, the loop makes one swipe fewer than there are pages; with 3 pages, 2
		// swipes reach the last page and must start nothing.
		for (int i = 1; i < pages.getChildCount(); i++) {
			flingLeft(pages);
			assertNull(shadowOf(guide).getNextStartedActivity());
		}
		flingLeft(pages); // past the last page
		assertEquals(MainFrontActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());

		guide = launch(); // same version: straight on
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainFrontActivity.class.getName(), next.getComponent().getClassName());

		// Changes the installed version name in the shadow package manager, so the next launch
		// sees a version other than the one the guide was completed for.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "9.9";
		guide = launch(); // a new version shows the guide again
		assertNull(shadowOf(guide).getNextStartedActivity());
	}
}
