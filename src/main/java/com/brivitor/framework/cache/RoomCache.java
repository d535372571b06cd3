package com.brivitor.framework.cache;

import android.content.Context;

import com.brivitor.framework.floating.LoadingHelper;

import java.util.List;

import logic.vo.RoomVo;

/**
 * Takes the latest hall room list (the hall's first category) and hands it to the floating host circle,
 * which cycles through the rooms' covers.
 */
public final class RoomCache {

	private static RoomCache instance;

	private final Context context;

	private RoomCache(Context context) {
		this.context = context;
	}

	/**
	 * The first caller's context is kept, as LoadingHelper keeps it.
	 */
	public static RoomCache getInstance(Context context) {
		if (instance == null) {
			instance = new RoomCache(context);
		}
		return instance;
	}

	public void saveRooms(List<RoomVo> rooms) {
		LoadingHelper.getInstance(context).updateRoomList(rooms);
	}
}
