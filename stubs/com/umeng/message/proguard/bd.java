// Stand-in for Umeng push's internal logger (obfuscated name bd): c logs at debug level, e logs an error.
package com.umeng.message.proguard;

import android.util.Log;

public class bd {

    public static void c(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg, Throwable error) {
        Log.e(tag, msg, error);
    }
}
