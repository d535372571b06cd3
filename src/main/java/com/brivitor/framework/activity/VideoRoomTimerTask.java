/*
 * When run, it posts VideoRoomRunnable to prompt a login if no user is logged in, and it cancels
 * the room's timeoutTimer whether or not anyone is logged in.
 */
package com.brivitor.framework.activity;

import java.util.TimerTask;

import logic.session.LoginSession;

/**
 * 视频房间计时任务
 * 
 * 
 */
final class VideoRoomTimerTask extends TimerTask {
	/** 视频房间 */
	VideoRoom room;

	/**
	 * 构造视频房间计时任务
	 * 
	 * @param room
	 *            视频房间
	 */
	VideoRoomTimerTask(VideoRoom room) {
		this.room = room;
	}

	@Override
	public final void run() {
		// 登录用户
		boolean isLogin = LoginSession.isLoggedIn();
		if (!isLogin) {
			// Posting hands the prompt to the handler's looper, because a TimerTask runs on the
			// timer's background thread.
			room.messageHandler.post(new VideoRoomRunnable(this));
		}

		// 取消计时器
		room.timeoutTimer.cancel();
	}
}
