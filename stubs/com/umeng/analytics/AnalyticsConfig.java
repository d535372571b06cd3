// Stand-in for Umeng analytics' AnalyticsConfig: there is no Umeng server, so the app key and channel the app
// gives are not needed.
package com.umeng.analytics;

import android.content.Context;

public class AnalyticsConfig {

    public static void setAppkey(Context context, String key) {
    }

    public static void setChannel(String name) {
    }
}
