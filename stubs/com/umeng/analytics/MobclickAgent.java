// Stand-in for Umeng analytics' MobclickAgent: there is no Umeng server, so events and page durations are
// written to the log in debug mode.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

    private static final Map<String, Long> pageStarts = new HashMap<String, Long>();
    private static boolean debug;
    private static boolean activityDurationTrack = true;

    public static void onEvent(Context context, String eventId) {
        record("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        record("event " + eventId + " " + attributes);
    }

    public static synchronized void onPageStart(String page) {
        pageStarts.put(page, SystemClock.elapsedRealtime());
    }

    public static synchronized void onPageEnd(String page) {
        Long start = pageStarts.remove(page);
        if (start != null) {
            record("page " + page + " " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }

    /** Activity durations are tracked here unless openActivityDurationTrack(false) was called. */
    public static void onResume(Context context) {
        // Unlike Umeng, whose onResume and onPause also start and end the app's session, this stub
        // only times the activity as a page named by its class.
        if (activityDurationTrack) {
            onPageStart(context.getClass().getName());
        }
    }

    public static void onPause(Context context) {
        if (activityDurationTrack) {
            onPageEnd(context.getClass().getName());
        }
    }

    public static void setDebugMode(boolean enabled) {
        debug = enabled;
    }

    public static void openActivityDurationTrack(boolean enabled) {
        activityDurationTrack = enabled;
    }

    private static void record(String entry) {
        if (debug) {
            Log.d("MobclickAgent", entry);
        }
    }
}
