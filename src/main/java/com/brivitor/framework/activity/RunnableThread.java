/*
 * Runs the supplied Runnable once on its own thread when start is called, so that work happens off
 * the calling thread.
 */
package com.brivitor.framework.activity;

/**
 * 执行显示线程
 * 
 * 
 */
final class RunnableThread extends Thread {
	/** 将要执行的逻辑 */
	private final Runnable runnable;

	/**
	 * 构造执行显示线程
	 * 
	 * @param runnable
	 *            将要执行的逻辑
	 */
	RunnableThread(Runnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public final void run() {
		runnable.run();
	}
}
