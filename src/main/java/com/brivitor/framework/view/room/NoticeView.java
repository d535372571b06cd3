/*
 * Chat area of the room: a ChatScrollView wrapping a LinearLayout that holds one RichTextView.
 * Each add method turns its arguments into rows through ChatMessageLayout at screen width and
 * appends them, while notices and system text replace the head rows instead. When the room reports
 * RICH_TEXT_UPDATED, chatView is resized to its content height and scrolled to the bottom through
 * ScrollToBottomTask. The scroll is skipped while touching is set; ChatTouchListener sets it and
 * TouchResetHandler clears it a second after release.
 */
package com.brivitor.framework.view.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.brivitor.framework.adapter.ChatMessageLayout;
import com.brivitor.framework.richtext.RichTextView;

import logic.event.BaseEvent;
import logic.event.EventListener;
import logic.event.RichText3Event;
import logic.shared.GlobalState;
import logic.task.EffectListLoader;
import logic.vo.Activity_TeXiao;
import logic.vo.GameVo;
import logic.vo.room.Player;
import logic.vo.room.RoomSystemInfo;

/**
 * 聊天内容
 * 
 */
public final class NoticeView extends RelativeLayout implements
		EventListener {
	public ScrollView scrollView;
	RichTextView chatView;
	private ChatMessageLayout chatFactory = null;

	private LinearLayout.LayoutParams contentParams;
	private LinearLayout contentLayout;

	/**
	 * 是否已经按下
	 */
	boolean touching = false;

	/**
	 * 文本增长的高度
	 */
	private int extraHeight = 0;

	/**
	 * 滚动到的位置
	 */
	public int scrollOffset;

	/**
	 * Height given to the constructor; exEvent measures the text's growth beyond it.
	 */
	private int baseHeight;
	private String notice = null;

	/**
	 * runnable - 滚动到最下底
	 */
	private Runnable scrollRunnable = new ScrollToBottomTask(this);

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param height
	 * @param bgBmp
	 * @param bgCanvas
	 */
	public NoticeView(Context context, int height, Bitmap bgBmp, Canvas bgCanvas) {
		super(context);

		this.setLayoutParams(new RelativeLayout.LayoutParams(RoomGlobals.getScreenWidth(), height));

		baseHeight = height;
		// chatView gets the view height and the background bitmap and canvas passed in.
		this.chatView = new RichTextView(context, height, bgBmp, bgCanvas);

		this.chatFactory = new ChatMessageLayout(this.getResources(), this.getContext());

		if (notice != null) {
			this.chatView.replaceHeadRows(this.chatFactory.buildText("【公告】：" + notice.replaceAll("\n", ""), RoomGlobals
					.getScreenWidth()));
		}

		this.scrollView = new ChatScrollView(context);
		// The touch listener drives the touching flag that pauses auto-scrolling.
		this.scrollView.setOnTouchListener(new ChatTouchListener(this));
		this.scrollView.setLayoutParams(new RelativeLayout.LayoutParams(RoomGlobals.getScreenWidth(), height));
		this.scrollView.setFadingEdgeLength(0);

		this.contentLayout = new LinearLayout(context);
		// The content spans the screen width with 10 px margins on the top, left and right.
		this.contentParams = new LinearLayout.LayoutParams(RoomGlobals.getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
		this.contentParams.topMargin = 10;
		this.contentParams.leftMargin = 10;
		this.contentParams.rightMargin = 10;
		this.contentLayout.setLayoutParams(contentParams);
		this.scrollView.addView(this.contentLayout);

		// chatView starts at the full view height; exEvent later sets this same params object to
		// the rendered content height.
		this.contentParams.height = height;
		this.chatView.setLayoutParams(contentParams);
		this.contentLayout.addView(this.chatView);

		// Content shorter than the viewport is stretched to fill it.
		this.scrollView.setFillViewport(true);
		addView(this.scrollView);

		RoomGlobals.room.addEventListener(RichText3Event.RICH_TEXT_UPDATED, this);
	}

	/**
	 * 释放资源
	 */
	public final void clear() {
		// With chatFactory null, the add methods that check it return early; chatView.release()
		// frees the rich text view.
		if (this.chatFactory != null) {
			this.chatFactory = null;
		}

		chatView.release();
	}

	public final void setNotice(String notice) {
		this.notice = notice;

		// The notice is stored even when it cannot be shown yet. When it is shown, newlines are
		// stripped and the prefix is added, so "a\nb" becomes "【公告】：ab".
		if (RoomGlobals.room != null && this.chatFactory != null && notice != null) {
			this.chatView.replaceHeadRows(this.chatFactory.buildText("【公告】：" + notice.replaceAll("\n", ""), RoomGlobals
					.getScreenWidth()));
		}
	}

	/**
	 * 添加文本
	 * 
	 * @param text
	 * @param count
	 */
	public final void addText(String text, int count) {
		// The same guard opens most add methods below: nothing is appended after clear() or while
		// RoomGlobals.room is null.
		if (this.chatFactory == null || RoomGlobals.room == null) {
			return;
		}

		this.chatView.appendRows(this.chatFactory.buildTextWithTag(text, RoomGlobals
				.getScreenWidth(), count));
	}

	/**
	 * 添加游戏
	 * 
	 * @param game
	 */
	public final void addGame(GameVo game) {
		// Game invites also need a non-empty GlobalState.gameList, and a null game is ignored.
		if (game == null || GlobalState.gameList == null || GlobalState.gameList.size() <= 0
				|| RoomGlobals.room == null || this.chatFactory == null) {
			return;
		}

		this.chatView.appendRows(this.chatFactory.buildGameInvite(
				game.player, game, RoomGlobals.getScreenWidth(), game.time));
	}

	/**
	 * 添加聊天信息
	 * 
	 * @param player
	 */
	public final void addPlayer(Player player) {
		// A player gets a chat line only when isShowChat() holds and ishide is false.
		if (player.isShowChat()	&& !player.ishide) {
			this.chatView.appendRows(this.chatFactory.buildPlayerMessage(
					player, RoomGlobals.getScreenWidth(), player.enterTime));
		}
		// User players also get an effect row when EffectListLoader has one for their idx; both
		// rows use the player's enter time.
		if (player.isUser()) {
			Activity_TeXiao effect = EffectListLoader.getEffect(player.idx);
			if (effect != null) {
				this.chatView.appendRows(this.chatFactory
						.buildEffectMessage(player, effect, RoomGlobals
								.getScreenWidth(), player.enterTime));
			}
		}
	}

	public final void addJoin(Player player, int idx) {
		if (this.chatFactory == null || RoomGlobals.room == null) {
			return;
		}

		this.chatView.appendRows(this.chatFactory.buildPlayerLine(player, RoomGlobals.getScreenWidth(), idx));
	}

	/**
	 * 添加通知
	 * 
	 * @param player1
	 * @param player2
	 * @param playerLeft
	 * @param guessIdx
	 */
	public final void addFirework(Player player1, int player2, String playerLeft,
			int guessIdx) {
		if (this.chatFactory == null || RoomGlobals.room == null) {
			return;
		}

		this.chatView.appendRows(this.chatFactory.buildPlayerTextMessage(
				player1, player2, playerLeft, RoomGlobals
						.getScreenWidth(), guessIdx));
	}

	/**
	 * 添加聊天内容
	 * 
	 * @param player
	 * @param message
	 * @param count
	 */
	public final void addMessage(Player player, String message, int count) {
		if (this.chatFactory == null || RoomGlobals.room == null) {
			return;
		}

		this.chatView.appendRows(this.chatFactory
				.buildPlayerMessageWithText(player, message, RoomGlobals
						.getScreenWidth(), count));
	}

	/**
	 * 添加匹配信息
	 * 
	 * @param player
	 * @param player2
	 * @param text
	 * @param idx
	 */
	public final void addLuckyGift(Player player, String player2, String text, int idx) {
		if (this.chatFactory == null || RoomGlobals.room == null) {
			return;
		}

		this.chatView.appendRows(this.chatFactory
				.buildPlayerPairMessage(player, player2, text,
						RoomGlobals.getScreenWidth(), idx));
	}

	/**
	 * 添加事件信息
	 * 
	 * @param destPlayer
	 * @param player
	 * @param isLive
	 * @param count
	 */
	public final void addOperate(Player destPlayer, Player player, int isLive, int count) {
		if (this.chatFactory == null || RoomGlobals.room == null) {
			return;
		}

		this.chatView.appendRows(this.chatFactory.buildEventMessage(
				destPlayer, player, isLive, RoomGlobals.getScreenWidth(),
				count));
	}

	/**
	 * 添加送礼信息
	 * 
	 * @param destPlayer
	 * @param player
	 * @param giftId
	 * @param count
	 * @param num
	 */
	public final void addGift(Player destPlayer, Player player, int giftId, int count, int num) {
		if (this.chatFactory == null || RoomGlobals.room == null) {
			return;
		}

		this.chatView.appendRows(this.chatFactory.buildGiftMessage(
				destPlayer, player, giftId, count, RoomGlobals
						.getScreenWidth(), num));
	}

	/**
	 * 添加挑战消息
	 * 
	 * @param destPlayer
	 * @param player
	 * @param description
	 * @param msgId
	 * @param isWin
	 */
	public final void addChat(Player destPlayer, Player player, String description, int msgId,
			boolean isWin) {
		if (this.chatFactory == null || RoomGlobals.room == null) {
			return;
		}

		this.chatView.appendRows(this.chatFactory.buildTwoPlayerMessage(
				destPlayer, player, description, RoomGlobals
						.getScreenWidth(), msgId, isWin));
	}

	/**
	 * 添加系统消息
	 * 
	 * @param roomSystemInfo
	 */
	public final void addSystemInfo(RoomSystemInfo roomSystemInfo) {
		if (this.chatFactory == null || RoomGlobals.room == null) {
			return;
		}

		this.chatView.appendRows(this.chatFactory.buildSystemMessage(roomSystemInfo, RoomGlobals.getScreenWidth()));
	}

	/**
	 * 添加系统消息
	 * 
	 * @param message
	 */
	public final void addSystemText(String message) {
		if (RoomGlobals.room == null || this.chatFactory == null || message == null) {
			return;
		}

		// System text goes through replaceHeadRows, as the notice does, rather than appendRows.
		this.chatView.replaceHeadRows(this.chatFactory.buildText(message, RoomGlobals.getScreenWidth()));
	}

	/**
	 * 添加充值信息
	 * 
	 * @param destPlayer
	 * @param rechargeType
	 * @param rechargeMsg
	 * @param randomIdx
	 */
	public final void showEffect(Player destPlayer, int rechargeType, String rechargeMsg, int randomIdx) {
		if (this.chatFactory == null || RoomGlobals.room == null) {
			return;
		}

		this.chatView.appendRows(this.chatFactory.buildRechargeMessage(
				destPlayer, rechargeType, rechargeMsg, RoomGlobals
						.getScreenWidth(), randomIdx));
	}

	/**
	 * 处理事件
	 */
	@Override
	public final void exEvent(BaseEvent baseEvent) {
		if (baseEvent.eventType == RichText3Event.RICH_TEXT_UPDATED) {
			// The text view grows to the rendered height, and extraHeight is clamped at 0. With a
			// base of 600, content 900 gives 300 and content 450 gives 0.
			this.contentParams.height = this.chatView.contentHeight;
			this.extraHeight = this.chatView.contentHeight - this.baseHeight;
			if(this.extraHeight<0){
				this.extraHeight = 0;
			}
			this.chatView.setLayoutParams(contentParams);

			// Posting runs the scroll after the current layout pass; while the user is touching,
			// the view keeps its position.
			if (!touching) {
				post(this.scrollRunnable);
			}
		}
	}

	/**
	 * @see android.view.View#setVisibility(int)
	 */
	@Override
	public final void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// The rich text refreshes automatically only while the view is visible.
		if (visibility == View.VISIBLE) {
			this.chatView.setAutoRefresh(true);
		} else {
			this.chatView.setAutoRefresh(false);
		}
	}
}
