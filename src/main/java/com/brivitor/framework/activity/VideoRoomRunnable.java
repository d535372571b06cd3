/*
 * Posted to the room's message handler by VideoRoomTimerTask, it shows the dispatcher's login
 * prompt on the room's activity and does nothing when no dispatcher is set.
 */
package com.brivitor.framework.activity;

/**
 * 视频房间运行逻辑
 * 
 * 
 */
final class VideoRoomRunnable implements Runnable {
	/** 计时任务 */
	private VideoRoomTimerTask task;

	/**
	 * 构造视频房间运行逻辑
	 * 
	 * @param task
	 *            计时任务
	 */
	VideoRoomRunnable(VideoRoomTimerTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		// 未登录，提示登录
		if (task.room.roomEventDispatcher != null) {
			task.room.roomEventDispatcher.loginPrompt
					.show(task.room.activity);
		}
	}
}
