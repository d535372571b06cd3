package com.brivitor.framework.view.room;

import com.brivitor.a9513.client.BaseActivity;

import logic.event.EventDispatcher;

/**
 * The room globals: the event dispatcher of the open room display, reachable through the static
 * names below. The constructor makes it current and destroy() clears it.
 */
public class AppDisplay extends EventDispatcher {
	public static AppDisplay current;
	public static AppDisplay instance;
	public static AppDisplay dispatcher;

	/** The activity that shows the room. */
	public BaseActivity activity;

	public AppDisplay(BaseActivity activity) {
		this.activity = activity;
		current = instance = dispatcher = this;
	}

	@Override
	public void destroy() {
		super.destroy();
		if (current == this) {
			current = instance = dispatcher = null;
		}
	}
}
