/*
 * Turns messages for a VideoRoom into events. 100002 and 100003 send window-close and window-stop
 * events through the room's roomEventDispatcher when it exists. 100005 sends a no-network system
 * event to the AppDisplay instance. 100006 re-enters the room through VideoRoom.doRelenRoom. Other
 * codes are ignored.
 */
package com.brivitor.framework.activity;

import android.os.Handler;
import android.os.Message;

import com.brivitor.framework.view.room.AppDisplay;

import logic.event.AppEvent;
import logic.event.SystemEvent;

/**
 * 视频房间处理器
 * 
 * 
 */
final class VideoRoomHandler extends Handler {
	/** 视频界面引用 */
	private VideoRoom room;

	/*
	 * ============================== 构造方法 ==============================
	 */
	/**
	 * 构造视频房间处理器
	 * 
	 * @param room
	 *            视频房间
	 */
	VideoRoomHandler(VideoRoom room) {
		this.room = room;
	}

	/*
	 * ============================== 覆写方法 ==============================
	 */
	@Override
	public final void handleMessage(Message msg) {
		// 消息码
		switch (msg.what) { // 处理各种消息
		// 退出视频界面
		case 100002:
			if (room.roomEventDispatcher != null) {
				room.roomEventDispatcher.dispatchEvent(new AppEvent(this,
						AppEvent.WINDOW_CLOSE));
			}
			break;
		// 停止视频界面
		case 100003:
			if (room.roomEventDispatcher != null) {
				room.roomEventDispatcher.dispatchEvent(new AppEvent(this,
						AppEvent.WINDOW_STOP));
			}
			break;
		// 无网络异常
		case 100005:
			if (AppDisplay.instance != null) {
				AppDisplay.instance.dispatchEvent(new SystemEvent(
						this, "SYSTEM_NO_NET"));
			}
			break;
		// 重新进入房间
		case 100006:
			// Uses the static VideoRoom.currentRoomId, so the room entered is whichever id is
			// stored then, not one carried in the message.
			VideoRoom.doRelenRoom(room, VideoRoom.currentRoomId);
			break;
		default:
			break;
		}
	}
}
