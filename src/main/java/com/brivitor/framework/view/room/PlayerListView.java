/*
 * Draws a pop-up list of recent players in the room: a white backing and a translucent gray
 * rounded box with one centered name per row and a small pointer triangle below it. PLAYER_ENTER
 * and PLAYER_UPDATE events feed a list of at most five players, and ROOM_NAME_SELECT toggles
 * visibility. An ACTION_UP on a row dispatches PLAYER_ENTER for that player, and any ACTION_UP
 * hides the list. release() must be the last call, since it nulls the list that drawing, touch and
 * event handling read.
 */
package com.brivitor.framework.view.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Vector;

import logic.util.StringUtil;
import com.brivitor.framework.R;

import logic.event.BaseEvent;
import logic.event.EventListener;
import logic.event.PlayerEvent;
import logic.event.RoomNameSelectEvent;
import logic.util.DisplayUtil;
import logic.vo.room.Player;

/**
 * 最近进入房间的用户
 * 
 */
public final class PlayerListView extends View implements
		EventListener {
	private int itemHeight = 30;
	private int itemGap = 5;
	private int edgeMargin = 5;

	private Paint paint = new Paint();
	private int listWidth = 0;

	private Vector<Player> players;
	private RelativeLayout.LayoutParams layoutParams;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param bottomPadding
	 */
	public PlayerListView(Context context, int bottomPadding) {
		super(context);

		this.paint.setColor(Color.WHITE);
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setAntiAlias(true);

		this.players = new Vector<Player>();

		this.itemHeight = DisplayUtil.dipToPx(this.itemHeight,
				RoomGlobals.displayMetrics.scaledDensity);
		this.itemGap = DisplayUtil.dipToPx(this.itemGap,
				RoomGlobals.displayMetrics.scaledDensity);
		this.edgeMargin = DisplayUtil.dipToPx(this.edgeMargin,
				RoomGlobals.displayMetrics.scaledDensity);
		// The list is a third of the screen wide, for example 360 px on a screen 1080 px wide.
		this.listWidth = RoomGlobals.getScreenWidth() / 3;

		RoomGlobals.room.addEventListener(PlayerEvent.PLAYER_ENTER, this);
		RoomGlobals.room.addEventListener(PlayerEvent.PLAYER_UPDATE, this);
		RoomGlobals.room.addEventListener(RoomNameSelectEvent.ROOM_NAME_SELECT, this);

		// The listeners are registered first so that this initial event for all players reaches
		// exEvent.
		RoomGlobals.room.dispatchEvent(new PlayerEvent(this,
				PlayerEvent.PLAYER_ENTER, Player.getAllPlayer()));

		// The view starts one item tall; onDraw resizes its height to fit the list.
		this.layoutParams = new RelativeLayout.LayoutParams((this.edgeMargin + this.listWidth),
				this.itemHeight);
		this.layoutParams.alignWithParent = true;
		this.layoutParams.bottomMargin = bottomPadding;
		this.layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.setLayoutParams(this.layoutParams);
	}

	/**
	 * 释放资源
	 */
	public final void release() {
		RoomGlobals.room.removeEventListener(PlayerEvent.PLAYER_ENTER, this);
		RoomGlobals.room.removeEventListener(PlayerEvent.PLAYER_UPDATE, this);
		RoomGlobals.room.removeEventListener(RoomNameSelectEvent.ROOM_NAME_SELECT, this);

		if (this.players != null) {
			this.players.clear();
		}
		this.players = null;
	}

	/**
	 * 处理事件
	 */
	@Override
	public final void exEvent(BaseEvent event) {
		if (event.eventType == PlayerEvent.PLAYER_ENTER
				|| event.eventType == PlayerEvent.PLAYER_UPDATE) {
			PlayerEvent playerEvent = (PlayerEvent) event;
			if (playerEvent.player != null) {
				// Players already listed are skipped by equals. This also stops a tap's own
				// PLAYER_ENTER from adding a duplicate.
				if (this.players.contains(playerEvent.player)) {
					return;
				}

				this.players.add(playerEvent.player);
				// Past five entries, index 1 is removed so the first entry stays: [A,B,C,D,E] plus
				// F gives [A,C,D,E,F].
				if (this.players.size() > 5) {
					this.players.remove(1);
				}
			}
		}

		if (event.eventType == RoomNameSelectEvent.ROOM_NAME_SELECT) {
			// Each ROOM_NAME_SELECT flips the view between VISIBLE and INVISIBLE.
			invalidate();
			if (this.getVisibility() == View.VISIBLE) {
				this.setVisibility(View.INVISIBLE);
			} else {
				this.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 渲染
	 */
	@Override
	public final void onDraw(Canvas canvas) {
		if (canvas != null) {
			// The height is one row per player plus itemGap for the pointer, so 3 players at 90 px
			// with a 15 px gap give 285.
			int myHeight = this.players.size() * this.itemHeight + this.itemGap;
			layoutParams.height = myHeight;
			setLayoutParams(layoutParams);
			
			canvas.drawRect(new RectF(0, 0, this.edgeMargin + this.listWidth, myHeight),
					this.paint);

			// The row divider is decoded and scaled to the list width on every draw. The source is
			// recycled after scaling and the scaled copy at the end.
			Bitmap tmpBmp = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.room_playerlist_item);
			Bitmap triangle = Bitmap.createScaledBitmap(tmpBmp, this.listWidth,
					tmpBmp.getHeight(), false);
			if (tmpBmp != null) {
				tmpBmp.recycle();
			}
			this.paint.setColor(Color.parseColor("#6f6f6f"));
			this.paint.setAlpha(200);
			canvas.drawRoundRect(new RectF(this.edgeMargin, 0,
					this.edgeMargin + this.listWidth, this.players.size()* this.itemHeight + 0), 4, 4,
					this.paint);

			Path tmpPath = new Path();
			// The pointer is itemGap wide, centered at the box's bottom edge, and points down by
			// itemGap. With margin 15, width 360 and gap 15, the base runs from 188 to 202 and the
			// tip is at 195.
			tmpPath.moveTo(this.edgeMargin + this.listWidth / 2 - this.itemGap / 2,
					this.players.size()* this.itemHeight + 0);
			tmpPath.lineTo(this.edgeMargin + this.listWidth / 2 + this.itemGap / 2,
					this.players.size()* this.itemHeight + 0);
			tmpPath.lineTo(this.edgeMargin + this.listWidth / 2,
					this.players.size()* this.itemHeight + 0 + this.itemGap);
			tmpPath.close();
			canvas.drawPath(tmpPath, this.paint);
			this.paint.setAlpha(255);

			this.paint.setTextSize(RoomGlobals.scaledPx(18));
			this.paint.setColor(Color.parseColor("#ffffff"));
			for (int i = 0; i < this.players.size(); i++) {
				// Row 0 gets no divider; each other row gets one centered on its top edge.
				if (i > 0) {
					canvas.drawBitmap(triangle, this.edgeMargin, this.itemHeight * i
							+ 0 - triangle.getHeight() / 2, this.paint);
				}
				Rect textBounds = StringUtil.getTextBounds(this.paint,
						this.players.get(i).userNameUnescape);
				// Names are centered. Subtracting textBounds.top, which is negative above the
				// baseline, puts the middle of the text at the middle of the row.
				canvas.drawText(this.players.get(i).userNameUnescape,
						this.edgeMargin + (this.listWidth - textBounds.width()) / 2,
						this.itemHeight * i + 0 + (this.itemHeight - textBounds.height())
								/ 2 - textBounds.top, this.paint);
			}
			if (triangle != null) {
				triangle.recycle();
			}
		}
	}

	/**
	 * 处理触摸事件
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			float x = event.getX();
			float y = event.getY();
			int myHeight = this.players.size() * this.itemHeight
					+ this.itemGap;
			// Only taps inside the box count: between its side edges and with 0 < y < players ×
			// itemHeight.
			if (x > this.edgeMargin && x < this.edgeMargin + this.listWidth
					&& y > 0 && y < (myHeight - this.itemGap)) {
				// The row is y divided by itemHeight, so y 200 at 90 px per row is row 2.
				int selectIdx = (int) y / this.itemHeight;
				RoomGlobals.room.dispatchEvent(new PlayerEvent(this,
						PlayerEvent.PLAYER_ENTER, this.players.get(selectIdx)));
			}
			this.setVisibility(View.INVISIBLE);
			break;
		}
		// Consuming every event, ACTION_DOWN included, is what lets the view receive the
		// ACTION_UP.
		return true;
	}
}
