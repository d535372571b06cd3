/*
 * Manages the room's floating views: two GiftView slots for players' gift animations, one
 * Gift_conti_btn for a gift pack, and one RoomOverlayView. A single instance is kept statically,
 * bound to the context of the first getInstance call until release clears it. showRoomPlayer
 * decides which slot a player's gift goes into. It reuses a slot that already shows the same
 * player and gift, replaces it when the gift type changes, and drops the gift when both slots are
 * busy with other players.
 */
package logic.session;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;

import com.brivitor.a9513.client.R;
import com.brivitor.framework.view.room.Gift_conti_btn;
import com.brivitor.framework.view.room.GiftView;
import com.brivitor.framework.view.room.RoomOverlayView;

import logic.vo.room.GiftPackVo;
import logic.vo.room.Player;

@TargetApi(11)
public final class RoomViewManager
{
	private static RoomViewManager	instance;

	private Context					context;
	private LayoutInflater			inflater;

	private GiftView				primaryRoomView;
	private GiftView				secondaryRoomView;
	private Gift_conti_btn			giftView;
	private RoomOverlayView			playerView;

	private RoomViewManager(Context context)
	{
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public static RoomViewManager getInstance(Context context)
	{
		// A later call with a different context still returns the first instance.
		if (instance == null)
		{
			instance = new RoomViewManager(context);
		}
		return instance;
	}

	/**
	 * Releases each view that exists and clears the static instance, so the next getInstance
	 * builds a new manager with its own context.
	 */
	public final void release()
	{
		if (primaryRoomView != null)
			primaryRoomView.release();
		if (secondaryRoomView != null)
			secondaryRoomView.release();
		if (giftView != null)
			giftView.reset();
		if (playerView != null)
			playerView.release();

		primaryRoomView = null;
		secondaryRoomView = null;
		giftView = null;
		instance = null;
	}

	public final synchronized void showOverlay(int playerIdx)
	{
		if (playerView == null)
			playerView = new RoomOverlayView(context);
		playerView.show(playerIdx);
	}

	/**
	 * Example: primary shows player 5 with gift 2; another gift 2 from player 5 goes to the same
	 * view, and a gift 3 from player 5 replaces it. A gift from player 7 goes to the secondary
	 * view unless that view is showing a third player's gift, in which case it is dropped.
	 */
	public final synchronized void showRoomPlayer(final int type, final int count, final Player player)
	{
		if (player == null)
			return;

		// The first gift ever creates the primary view regardless of the secondary.
		if (primaryRoomView == null)
		{
			primaryRoomView = new GiftView(context);
			primaryRoomView.showGift(type, count, player);

			return;
		}

		if (primaryRoomView.isShowing()) // primary view is showing.
		{
			if (primaryRoomView.playerIdx == player.idx) // player already on list.
			{
				if (type != primaryRoomView.giftId) // gift is changed.
				{
					// 清空 primary view cache.
					primaryRoomView.release();
					primaryRoomView = new GiftView(context);
					primaryRoomView.showGift(type, count, player);
				}
				else
				{
					primaryRoomView.showGift(type, count, player);
				}
			}
			else // other player in primary view.
			{
				if (secondaryRoomView == null) // no secondary room created.
				{
					secondaryRoomView = new GiftView(context);
					// Every new secondary view gets updatePosition before showGift; a primary view
					// never does.
					secondaryRoomView.updatePosition();
					secondaryRoomView.showGift(type, count, player);
				}
				else // secondary room created.
				{
					if (secondaryRoomView.playerIdx == player.idx) // belong to player.
					{
						if (secondaryRoomView.isShowing() && type != secondaryRoomView.giftId) // gift is changed.
						{
							secondaryRoomView.release();
							secondaryRoomView = new GiftView(context);
							secondaryRoomView.updatePosition();
							secondaryRoomView.showGift(type, count, player);
						}
						else if (secondaryRoomView.isShowing()) // already showing.
						{
							secondaryRoomView.showGift(type, count, player);
						}
						else // 消失后送礼物.
						{
							// A secondary view that has stopped showing is replaced by a fresh
							// one.
							secondaryRoomView = new GiftView(context);
							secondaryRoomView.updatePosition();
							secondaryRoomView.showGift(type, count, player);
						}
					}
					else // belong to other player.
					{
						if (secondaryRoomView.isShowing()) // already showing.
						{
							// another player's gift is still showing; ignored.
						}
						else
						{
							secondaryRoomView = new GiftView(context);
							secondaryRoomView.updatePosition();
							secondaryRoomView.showGift(type, count, player);
						}
					}
				}
			}
		}
		else // primary view is not showing.
		{
			// With the primary idle, the secondary keeps the gift only if it is showing the same
			// player; every other case starts a new primary view.
			if (secondaryRoomView == null)
			{
				primaryRoomView = new GiftView(context);
				primaryRoomView.showGift(type, count, player);

				return;
			}

			if (secondaryRoomView.isShowing())
			{
				if (secondaryRoomView.playerIdx == player.idx) // belong to player.
				{
					if (type != secondaryRoomView.giftId) // gift is changed.
					{
						// 清空 secondary view cache, 重新添加.
						secondaryRoomView.release();
						secondaryRoomView = new GiftView(context);
						secondaryRoomView.updatePosition();
						secondaryRoomView.showGift(type, count, player);
					}
					else
					{
						secondaryRoomView.showGift(type, count, player);
					}
				}
				else
				{
					primaryRoomView = new GiftView(context);
					primaryRoomView.showGift(type, count, player);
				}
			}
			else
			{
				primaryRoomView = new GiftView(context);
				primaryRoomView.showGift(type, count, player);
			}
		}
	}

	/**
	 * Each call inflates a new Gift_conti_btn, resetting any previous one first, then passes the
	 * pack, w and h to its show.
	 */
	public final void showGiftPack(GiftPackVo p, int w, int h)
	{
		if (giftView == null)
		{
			giftView = (Gift_conti_btn) inflater.inflate(R.layout.gift_conti_btn_view, null);
		}
		else
		{
			giftView.reset();
			giftView = (Gift_conti_btn) inflater.inflate(R.layout.gift_conti_btn_view, null);
		}
		giftView.show(p, w, h);
	}
}
