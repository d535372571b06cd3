package com.brivitor.framework.view.room;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import logic.event.BaseEvent;
import logic.event.EventListener;
import logic.event.PlayerEvent;
import logic.event.RoomNameSelectEvent;
import logic.vo.room.Player;

/**
 * The chat target of the chat bar: "所有人" (selectedIdx 0, public chat) or one player. A tap opens
 * the recent-player list (PlayerListView); a name chosen there, or "和TA聊天" in the player menu,
 * becomes the target.
 */
final class PlayerSelector extends TextView implements EventListener, View.OnClickListener {
	private AppDisplay display;
	int selectedIdx;

	PlayerSelector(Context context, AppDisplay display) {
		super(context);
		this.display = display;
		setGravity(Gravity.CENTER);
		setText(Player.getAllPlayer().userNameUnescape);
		setOnClickListener(this);
		display.addEventListener(PlayerEvent.PLAYER_ENTER, this);
		display.addEventListener(PlayerEvent.PLAYER_SELECT_CHAT, this);
	}

	@Override
	public void onClick(View v) {
		display.dispatchEvent(new RoomNameSelectEvent(this, RoomNameSelectEvent.ROOM_NAME_SELECT));
	}

	@Override
	public void exEvent(BaseEvent event) {
		Player player = ((PlayerEvent) event).player;
		// PLAYER_ENTER also announces joins; only a choice made in the list counts here.
		if (player != null && (event.eventType == PlayerEvent.PLAYER_SELECT_CHAT || event.getSource() instanceof PlayerListView)) {
			selectedIdx = player.idx;
			setText(player.userNameUnescape);
		}
	}

	void release() {
		display.removeEventListener(PlayerEvent.PLAYER_ENTER, this);
		display.removeEventListener(PlayerEvent.PLAYER_SELECT_CHAT, this);
	}
}
