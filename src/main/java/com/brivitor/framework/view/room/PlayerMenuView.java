/*
 * Builds the expanded action panel under a player row: two horizontal rows holding six
 * MenuItemView entries, four above and two below. Each entry is built with its index, icon, label,
 * size and the player's idx. setPlayer rebinds every entry to a new player and dims them all
 * unless the player isUser().
 */
package com.brivitor.framework.view.room;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.brivitor.a9513.client.R;

import logic.util.DisplayUtil;
import logic.vo.room.Player;

public final class PlayerMenuView extends LinearLayout {

	private int playerIdx = 0;
	/**
	 * Given in dip, converted to pixels in the constructor; PlayerItemView adds it to the row
	 * height when the menu opens.
	 */
	public int rowHeight = 130;
	private LinearLayout topRow, bottomRow;
	private String backgroundColor = "#ffffffff";
	/**
	 * The label order matches the item indices 0 to 5 passed to MenuItemView below.
	 */
	private String[] menuLabels = {"TA的主页", "送TA礼物", "和TA聊天", "踢出房间",
			"屏蔽发言", "恢复发言"};

	public PlayerMenuView(final Context context, Player player) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.parseColor(backgroundColor));
		setPadding(0, 10, 0, 10);
		if (player != null)
			playerIdx = player.idx;
		rowHeight = DisplayUtil.dipToPx(this.rowHeight,
				AppDisplay.metrics.scaledDensity);
		this.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, rowHeight));

		topRow = new LinearLayout(context);
		topRow.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, (rowHeight - 8) / 2));

		bottomRow = new LinearLayout(context);
		bottomRow.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, (rowHeight - 8) / 2));

		topRow.setVerticalGravity(Gravity.CENTER);
		bottomRow.setVerticalGravity(Gravity.CENTER);

		this.addView(topRow);
		this.addView(bottomRow);

		topRow.addView(new MenuItemView(context, 0,
				R.drawable.menu_home_page, menuLabels[0],
				(rowHeight - 8) / 3, playerIdx));

		topRow.addView(new MenuItemView(context, 1,
				R.drawable.menu_send_gift, menuLabels[1], (rowHeight - 8) / 3,
				playerIdx));

		topRow.addView(new MenuItemView(context, 2,
				R.drawable.menu_chat, menuLabels[2], (rowHeight - 8) / 3,
				playerIdx));

		topRow.addView(new MenuItemView(context, 3,
				R.drawable.menu_kick, menuLabels[3], (rowHeight - 8) / 3,
				playerIdx));

		bottomRow.addView(new MenuItemView(context, 4,
				R.drawable.menu_mute, menuLabels[4],
				(rowHeight - 8) / 3, playerIdx));

		bottomRow.addView(new MenuItemView(context, 5,
				R.drawable.menu_unmute, menuLabels[5],
				(rowHeight - 8) / 3, playerIdx));

		// Runs after all six items are added, so setPlayer's loops reach every one of them.
		setPlayer(player);
	}

	public void setPlayer(Player player) {
		if (player != null) {
			playerIdx = player.idx;

			// Items are drawn at alpha 100 for non-users and 255 for users; a null player leaves
			// every item as it was.
			int alpha = 100;
			if (player.isUser())
				alpha = 255;

			for (int i = 0; i < topRow.getChildCount(); i++) {
				MenuItemView item = (MenuItemView) topRow.getChildAt(i);
				item.playerIdx = player.idx;
				item.setAlphaValue(alpha);
			}

			for (int i = 0; i < bottomRow.getChildCount(); i++) {
				MenuItemView item = (MenuItemView) bottomRow.getChildAt(i);
				item.playerIdx = player.idx;
				item.setAlphaValue(alpha);
			}
		}
	}
}
