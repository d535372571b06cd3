/*
 * Thread that runs the given Runnable once on its own.
 */
package com.brivitor.framework.front;

final class TaskThread extends Thread {
	private final Runnable task;
	
	TaskThread(Runnable task) {
		this.task = task;
	}
	
	@Override
	public final void run() {
		task.run();
	}
}
