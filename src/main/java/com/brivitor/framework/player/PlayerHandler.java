/*
 * Runs the room player's commands on the handler's thread. Message 1 loads and starts a stream URL
 * unless it repeats the last URL within 20 seconds, and message 2 restarts playback while the view
 * is open. Message 3 takes one of two video view paths depending on g() and then ends native
 * profiling. The handler reads and writes the view's rtmpUrl, lastRequestTime and closed fields.
 */
package com.brivitor.framework.player;

import android.os.Handler;
import android.os.Message;

import java.util.Date;

import logic.util.Logger;

import tv.danmaku.ijk.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

final class PlayerHandler extends Handler {
	private RoomPlayerView roomView;

	PlayerHandler(RoomPlayerView view) {
		roomView = view;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int what = msg.what;
		if (1 == what) {
			String videoUrl = (String) msg.obj;
			Date now = new Date();
			if (videoUrl != null && roomView.rtmpUrl != null && videoUrl.equals(roomView.rtmpUrl) && roomView.lastRequestTime != null) {
				// Elapsed time is counted in whole seconds by integer division: a repeat after
				// 19.9 s gives 19 and is skipped, while one after 20 s reloads.
				long time = (now.getTime() - roomView.lastRequestTime.getTime()) / 1000;
				if (time < 20) {
					roomView.rtmpUrl = videoUrl;
					return;
				}
			}

			// The request time is recorded even when the view is closed, so the 20-second window
			// still applies afterwards.
			roomView.lastRequestTime = now;
			roomView.rtmpUrl = videoUrl;
			if (!roomView.closed) {
				roomView.videoView.a(roomView.rtmpUrl);
				Logger.logWithTag("TAG", "m_rtmpURL : " + roomView.rtmpUrl);
				roomView.videoView.start();
			}

		} else if (2 == what && !roomView.closed) {
			roomView.videoView.e();
			roomView.videoView.b();
			roomView.videoView.start();
		} else if (3 == what) {
			if (!roomView.videoView.g()) {
				roomView.videoView.a();
				roomView.videoView.a(true);
				IjkVideoView.i();
				roomView.videoView.d();
			} else {
				roomView.videoView.h();
			}
			IjkMediaPlayer.native_profileEnd();
		}
	}
}
