/*
 * Video player view for a room, sized to the screen width with a 4:3 height, that stacks a video
 * view, a cover image and a wait image. It listens for the room's play, stop and close events and
 * for app resume and pause, and turns each into a message for PlayerHandler, which does the player
 * work. rtmpUrl, lastRequestTime and closed are shared with that handler. release unregisters the
 * listeners and marks the view closed.
 */
package com.brivitor.framework.player;

import android.content.Context;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivitor.a9513.client.R;
import com.brivitor.framework.view.room.AppDisplay;

import java.util.Date;

import logic.event.AppEvent;
import logic.event.BaseEvent;
import logic.event.EventListener;
import logic.event.RoomVideoEvent;

import tv.danmaku.ijk.media.AndroidMediaController;
import tv.danmaku.ijk.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class RoomPlayerView extends RelativeLayout implements EventListener {

	IjkVideoView videoView = null;
	private AppDisplay room = null;
	private PlayerHandler handler;

	// 同一地址在20秒内重复请求时不重新加载
	String rtmpUrl = null;
	Date lastRequestTime = null;

	boolean closed = false;
	private AndroidMediaController mediaController;

	public RoomPlayerView(Context context, AppDisplay room) {
		super(context);
		this.room = room;
		// The handler binds to the looper of the thread that constructs this view, so every player
		// call runs on that thread.
		handler = new PlayerHandler(this);
		// Height is three quarters of the width; for example, 1080 wide gives 810 tall. The same
		// params are used for all three child views.
		LayoutParams lLayoutParams = new LayoutParams(AppDisplay.getScreenWidth(), AppDisplay.getScreenWidth() * 3 / 4);
		setLayoutParams(lLayoutParams);
		mediaController = new AndroidMediaController(context);

		// Native libraries are loaded before any IjkVideoView is created.
		IjkMediaPlayer.loadLibrariesOnce(null);
		IjkMediaPlayer.native_profileBegin("libijkplayer.so");

		videoView = new IjkVideoView(context);
		videoView.setBackgroundColor(this.getResources().getColor(android.R.color.black));
		videoView.a(mediaController);

		ImageView coverImageView = new ImageView(context);

		ImageView waitImageView = new ImageView(context);
		// If decoding either drawable runs out of memory, the views are still added without that
		// background.
		try {
			coverImageView.setBackgroundResource(R.drawable.video_bg);
			waitImageView.setBackgroundResource(R.drawable.video_wait);
		} catch (OutOfMemoryError e) {

		}

		videoView.b(coverImageView);
		videoView.a(waitImageView);

		addView(videoView, lLayoutParams);
		addView(coverImageView, lLayoutParams);
		addView(waitImageView, lLayoutParams);

		// The five listeners registered here are removed in release with the same event types.
		this.room.addEventListener(RoomVideoEvent.PLAY, this);
		this.room.addEventListener(RoomVideoEvent.CLOSE, this);
		this.room.addEventListener(RoomVideoEvent.STOP, this);
		this.room.addEventListener(AppEvent.RESUME, this);
		this.room.addEventListener(AppEvent.PAUSE, this);
	}

	public void release() {
		room.removeEventListener(RoomVideoEvent.PLAY, this);
		room.removeEventListener(RoomVideoEvent.CLOSE, this);
		room.removeEventListener(RoomVideoEvent.STOP, this);
		room.removeEventListener(AppEvent.RESUME, this);
		room.removeEventListener(AppEvent.PAUSE, this);
		closed = true;
	}

	@Override
	public void exEvent(BaseEvent abse) {
		// These checks are separate ifs, not else-if; each event type matches exactly one branch.
		if (abse.eventType == AppEvent.RESUME) {
			// Resume is ignored until a URL has been played, and again after STOP clears it.
			if (rtmpUrl == null)
				return;
			handler.sendEmptyMessage(2);
		}
		if (abse.eventType == AppEvent.PAUSE) { // 释放播放器资源
			handler.sendEmptyMessage(3);
		}
		if (abse.eventType == RoomVideoEvent.PLAY) {
			RoomVideoEvent e = (RoomVideoEvent) abse;
			// The URL is the base and the stream name joined by a slash; for example, base a/b and
			// stream s gives a/b/s.
			String videoUrl = e.videoUrl + "/" + e.streamName;
			Message msg = Message.obtain();
			msg.obj = videoUrl;
			msg.what = 1;
			handler.sendMessage(msg);
		}
		if (abse.eventType == RoomVideoEvent.STOP) {
			rtmpUrl = null;
			handler.sendEmptyMessage(3);
		}
		// closed is set at once, before the handler sees message 3, so queued play or resume
		// messages no longer start the player. Only this event is recycled here.
		if (abse.eventType == RoomVideoEvent.CLOSE) {
			closed = true;
			handler.sendEmptyMessage(3);
			abse.recycle();
		}
	}
}
