/*
 * Runnable that calls processEvents on the PlayerAdapter it was built with, so queued player
 * events are applied wherever it is posted.
 */
package com.brivitor.framework.adapter;

final class ProcessEventsTask implements Runnable {

	private PlayerAdapter adapter;

	ProcessEventsTask(PlayerAdapter adapter) {
		this.adapter = adapter;
	}

	public final void run() {
		this.adapter.processEvents();
	}
}
