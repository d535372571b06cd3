// Stand-in for Umeng push's PushAgent: there is no Umeng push server, so it holds what the app sets (keys,
// handlers, sound/vibrate, enabled) and hands a message that arrives (onMessage) or is clicked (onClick)
// to the app's handlers, while push is enabled, as the SDK's service would. enable() makes the device
// token that UmengRegistrar reports.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {

    static final String PREFS = "umeng_push";
    static final String KEY_TOKEN = "registration_id";
    static int soTimeout;
    private static PushAgent instance;

    private final Context context;
    private String appkey;
    private String secret;
    private boolean debug;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private int playSound;
    private int playVibrate;
    private boolean enabled;
    private boolean appStarted;

    private PushAgent(Context context) {
        this.context = context;
    }

    /** One agent per application. */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    public static void sendSoTimeout(Context context, int seconds) {
        soTimeout = seconds;
    }

    public void setAppkeyAndSecret(String appkey, String secret) {
        this.appkey = appkey;
        this.secret = secret;
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public void setNotificationPlaySound(int mode) {
        playSound = mode;
    }

    public void setNotificationPlayVibrate(int mode) {
        playVibrate = mode;
    }

    public void enable() {
        enabled = true;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains(KEY_TOKEN)) {
            prefs.edit().putString(KEY_TOKEN, UUID.randomUUID().toString()).commit();
        }
    }

    public void onAppStart() {
        appStarted = true;
    }

    /** A message arrives from the push service. */
    public void onMessage(UMessage msg) {
        if (enabled) {
            messageHandler.handleMessage(context, msg);
        }
    }

    /** The notification of a message is clicked. */
    public void onClick(UMessage msg) {
        if (enabled) {
            clickHandler.handleMessage(context, msg);
        }
    }
}
