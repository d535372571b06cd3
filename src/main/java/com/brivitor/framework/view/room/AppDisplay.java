package com.brivitor.framework.view.room;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.brivitor.a9513.client.BaseActivity;
import com.brivitor.framework.activity.VideoRoom;

import logic.event.EventDispatcher;
import logic.session.LoginManager;
import logic.vo.room.Room;

/**
 * The room globals: the event dispatcher of the open room display, reachable through the static
 * names below (also as App.* and RoomGlobals.*, which are this class). The constructor makes it
 * current and destroy() clears it.
 */
public class AppDisplay extends EventDispatcher {
	public static AppDisplay current;
	public static AppDisplay instance;
	public static AppDisplay dispatcher;
	public static AppDisplay app;
	public static AppDisplay eventDispatcher;
	public static AppDisplay stage;

	/** Screen metrics; callers read scaledDensity. */
	public static DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
	public static DisplayMetrics displayMetrics = metrics;
	public static int textSize = spToPx(14);
	public static int chatTextSize = spToPx(14);
	public static boolean keyboardShown;
	public static boolean fullScreen;
	public static boolean giftVisible;

	/** The activity that shows the room (also the one that created this display). */
	public VideoRoom activity;
	public VideoRoom host;
	public Context context;
	public Handler handler = new Handler(Looper.getMainLooper());
	/** The room shown; RoomContainerView sets it. */
	public Room room;
	/** The room's root view; RoomContainerView sets it. */
	public View roomView;
	public LoginManager loginHelper;
	/** The "please log in" prompt (guest timer, gifts, follow). */
	public final LoginPrompt loginPrompt = new LoginPrompt();
	public final LoginPrompt overlay = loginPrompt;
	public final LoginPrompt refresher = loginPrompt;

	public AppDisplay(VideoRoom activity) {
		this.activity = this.host = activity;
		this.context = activity;
		if (activity != null) {
			metrics = displayMetrics = activity.getResources().getDisplayMetrics();
			textSize = chatTextSize = spToPx(14);
			loginHelper = new LoginManager(activity, activity.messageHandler);
		}
		current = instance = dispatcher = app = eventDispatcher = stage = RoomGlobals.room = this;
	}

	public static int getScreenWidth() {
		return metrics.widthPixels;
	}

	public static int screenWidth() {
		return metrics.widthPixels;
	}

	public static int getWidth() {
		return metrics.widthPixels;
	}

	public static int barrageWidth() {
		return metrics.widthPixels;
	}

	public static int getHeight() {
		return metrics.heightPixels;
	}

	public static int getScreenHeight() {
		return metrics.heightPixels;
	}

	public static float dp(int sp) {
		return sp * metrics.scaledDensity;
	}

	public static float scaledPx(int sp) {
		return sp * metrics.scaledDensity;
	}

	public static int spToPx(int sp) {
		return (int) (sp * metrics.scaledDensity + 0.5f);
	}

	@Override
	public void destroy() {
		super.destroy();
		if (current == this) {
			current = instance = dispatcher = app = eventDispatcher = stage = RoomGlobals.room = null;
		}
	}

	/** Shows the login dialog of LoginManager over the room. */
	public final class LoginPrompt {
		public void show() {
			show(activity);
		}

		public void show(BaseActivity owner) {
			if (owner != null && !owner.isFinishing() && loginHelper != null)
				loginHelper.showLoginDialog(owner);
		}

		public void refresh() {
			show();
		}
	}
}
