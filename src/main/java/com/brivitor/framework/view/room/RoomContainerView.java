/*
 * Fills the screen with one room. It creates the Room for the given instance id, publishes both
 * the room and a new RoomView on the AppDisplay owner, adds the view and then starts the room.
 * release destroys the room, releases the view and removes the children.
 */
package com.brivitor.framework.view.room;

import android.content.Context;
import android.widget.RelativeLayout;

import logic.vo.room.Room;

public final class RoomContainerView extends RelativeLayout {

	private Room room = null;
	private AppDisplay owner;
	public RoomView chatPanel = null;

	public RoomContainerView(Context context, int instanceId, AppDisplay owner) {
		super(context);
		this.owner = owner;
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT)); // 设置大小

		// 初始话房间实例
		room = new Room(instanceId, owner);
		if (room != null)
			this.owner.room = room;

		// 添加房间显示面板
		chatPanel = new RoomView(context, this.owner);
		// The owner's room and roomView are both set before the room is started below.
		this.owner.roomView = chatPanel;
		this.addView(chatPanel);

		// 启动房间
		room.start();
	}

	/**
	 * Destroys the room before releasing its view, then clears both references so a second call
	 * does nothing to them.
	 */
	public void release() {
		if (room != null)
			room.destroy();
		if (chatPanel != null)
			chatPanel.release();
		chatPanel = null;
		room = null;

		// 移出所有子VIEW
		removeAllViews();
	}
}
