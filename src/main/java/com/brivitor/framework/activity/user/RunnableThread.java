/*
 * Thread that runs one given Runnable; UserCardBase uses it for its background loaders.
 */
package com.brivitor.framework.activity.user;

final class RunnableThread extends Thread {

	private final Runnable task;

	RunnableThread(Runnable callback) {
		super();

		this.task = callback;
	}

	@Override
	public final void run() {
		this.task.run();
	}

}
