// Stand-in for Umeng analytics' AnalyticsConfig: holds the app key and channel the app gives.
package com.umeng.analytics;

import android.content.Context;

public class AnalyticsConfig {

    static String appkey;
    static String channel;

    public static void setAppkey(Context context, String key) {
        appkey = key;
    }

    public static void setChannel(String name) {
        channel = name;
    }
}
