package com.brivitor.framework.view.room;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitor.framework.activity.user.UserBusinessCard;

import logic.event.PlayerEvent;

/**
 * One item of the player menu: icon over label. A click dispatches the PlayerEvent of its index
 * (0 home, 1 gift, 2 chat, 3 kick, 4 mute, 5 unmute) for the player playerIdx on the room display;
 * nothing listens for the home one, so that item opens the player's card itself.
 */
final class MenuItemView extends LinearLayout implements View.OnClickListener {
	private static final String[] ACTIONS = { PlayerEvent.PLAYER_SELECT_GOHOME, PlayerEvent.PLAYER_SELECT_GIFT,
			PlayerEvent.PLAYER_SELECT_CHAT, PlayerEvent.PLAYER_SELECT_OUT, PlayerEvent.PLAYER_SELECT_UNCHAT,
			PlayerEvent.PLAYER_SELECT_RECHAT };
	private final int index;
	private final ImageView icon;
	private final TextView label;
	int playerIdx;

	MenuItemView(Context context, int index, int iconRes, String text, int size, int playerIdx) {
		super(context);
		this.index = index;
		this.playerIdx = playerIdx;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		icon = new ImageView(context);
		icon.setImageResource(iconRes);
		addView(icon, new LayoutParams(size / 2, size / 2));
		label = new TextView(context);
		label.setText(text);
		label.setGravity(Gravity.CENTER);
		addView(label);
		setOnClickListener(this);
	}

	/** 255 full, 100 dimmed. */
	void setAlphaValue(int alpha) {
		icon.setImageAlpha(alpha);
		label.setAlpha(alpha / 255f);
	}

	@Override
	public void onClick(View v) {
		AppDisplay display = AppDisplay.current;
		if (display != null && display.room != null && display.room.playerManager != null)
			display.dispatchEvent(new PlayerEvent(this, ACTIONS[index], display.room.playerManager.getPlayer(playerIdx)));
		if (index == 0 && display != null && display.room != null) // TA的主页: the player's card; back returns to the room
			UserBusinessCard.openInRoom(getContext(), playerIdx, display.room.roomcno);
	}
}
