/*
 * Shows one list row for a player: a PlayerInfoView, with a PlayerMenuView created beneath it on
 * the first tap. Touches on the info row reach the GestureDetector through GestureTouchListener,
 * and only onSingleTapUp acts on them. Each time the menu shows or hides, the row's AbsListView
 * height is reset to either the info height or the info height plus the menu height. The menu gets
 * its player by looking up playerIdx in the room's playerManager.
 */
package com.brivitor.framework.view.room;

import android.content.Context;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import logic.event.UIEvent;
import logic.vo.room.Player;

public final class PlayerItemView extends LinearLayout implements
		OnGestureListener {

	/**
	 * When the row is given a null player, this keeps its old value and isEmpty marks the row
	 * instead.
	 */
	public int playerIdx = 0;
	public boolean isEmpty = false;

	private PlayerInfoView infoView;
	private PlayerMenuView menuView;
	private boolean loaded = false;
	/**
	 * Package-private so GestureTouchListener can feed it touch events.
	 */
	GestureDetector gestureDetector;

	public PlayerItemView(final Context context, Player player) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		isEmpty = player == null;
		loaded = false;
		if (player != null)
			playerIdx = player.idx;
		infoView = new PlayerInfoView(context, player);
		setLayoutParams(new AbsListView.LayoutParams(AppDisplay.getScreenWidth(), infoView.rowHeight));
		addView(infoView);
		gestureDetector = new GestureDetector(this);
		infoView.setOnTouchListener(new GestureTouchListener(this));
	}

	/**
	 * Refreshes the avatar at most once per bound player and skips empty rows; setPlayer resets
	 * loaded so the next call loads again.
	 */
	public void loadInfo() {
		if (isEmpty == false && loaded == false) {
			loaded = true;
			infoView.refreshAvatar();
		}
	}

	public void setPlayer(Player player) {
		loaded = false;
		infoView.setPlayer(player);
		if (menuView != null) {
			menuView.setPlayer(player);
		}
		isEmpty = (player == null);
		if (player != null)
			playerIdx = player.idx;
	}

	/**
	 * Does nothing if the menu was never created.
	 */
	public void hideMenu() {
		if (menuView != null) {
			menuView.setVisibility(View.GONE);
			infoView.showNormalIcon();
			setLayoutParams(new AbsListView.LayoutParams(AppDisplay.getScreenWidth(), infoView.rowHeight));
		}
	}

	// 点击他人的条目时展开或收起操作菜单
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Tapping the local player's own row never opens a menu.
		if (playerIdx == AppDisplay.instance.room.playerManager.localPlayer.idx) {
			return false;
		}
		// The first tap creates the menu and later taps toggle it. PLAYER_MENU_SHOWN is dispatched
		// each time the menu becomes visible, never when it hides.
		if (menuView == null) {
			Player player = AppDisplay.instance.room.playerManager.getPlayer(playerIdx);
			menuView = new PlayerMenuView(getContext(), player);
			addView(menuView);
			infoView.showActiveIcon();
			AppDisplay.instance.dispatchEvent(new UIEvent(this, UIEvent.PLAYER_MENU_SHOWN));
			setLayoutParams(new AbsListView.LayoutParams(AppDisplay.getScreenWidth(), infoView.rowHeight + menuView.rowHeight));
		} else {
			if (menuView.getVisibility() != View.VISIBLE) {
				menuView.setVisibility(View.VISIBLE);
				infoView.showActiveIcon();
				AppDisplay.instance.dispatchEvent(new UIEvent(this, UIEvent.PLAYER_MENU_SHOWN));
				setLayoutParams(new AbsListView.LayoutParams(AppDisplay.getScreenWidth(), infoView.rowHeight + menuView.rowHeight));
			} else {
				menuView.setVisibility(View.GONE);
				infoView.showNormalIcon();
				setLayoutParams(new AbsListView.LayoutParams(AppDisplay.getScreenWidth(), infoView.rowHeight));
			}
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * Frees the info view and empties the menu, then drops both references, so the row cannot be
	 * rebound afterwards.
	 */
	public void release() {
		if (infoView != null) {
			infoView.release();
		}
		if (menuView != null) {
			menuView.removeAllViews();
		}
		menuView = null;
		infoView = null;
		this.removeAllViews();
	}
}
