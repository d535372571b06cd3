package com.brivitor.framework.view.room;

/**
 * The room globals under the name the room views use: App.instance, App.stage, App.metrics and the
 * size helpers are AppDisplay's own statics, so they resolve to the current display.
 */
public final class App extends AppDisplay {
	private App() {
		super(null);
	}
}
