/*
 * Opens the current room's business card on any click, reading the context, room idx and room cno
 * from App.instance each time, so a room must be loaded when it fires.
 */
package com.brivitor.framework.view.room;

import android.content.Context;
import android.view.View;

import com.brivitor.framework.activity.user.UserBusinessCard;

/**
 * 点击打开房间名片
 *
 */
final class UserCardClickListener implements android.view.View.OnClickListener {

	@Override
	public void onClick(View v) {
		Context context = App.instance.context;
		int ridx = App.instance.room.roomidx;
		long rno = App.instance.room.roomcno;
		UserBusinessCard.openInRoom(context, ridx, rno);
	}
}
