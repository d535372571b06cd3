package com.brivitor.framework.view.room;

/**
 * The room globals under the name GiftView, NoticeView, PlayerListView and FacePanel use. Its
 * static room is the current display (AppDisplay sets and clears it with current); the other
 * statics are AppDisplay's own.
 */
public final class RoomGlobals extends AppDisplay {
	public static AppDisplay room;

	private RoomGlobals() {
		super(null);
	}
}
