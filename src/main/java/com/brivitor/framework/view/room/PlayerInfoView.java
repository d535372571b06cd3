/*
 * Builds one fixed-height row for a room player: an avatar on the left, a name line above a badge
 * line to its right, and an action icon on the right edge. The constructor converts the dip sizes
 * to pixels and lays out the children with RelativeLayout rules anchored on the avatar's id. It
 * then calls fillInfo to fill in the text and badges. setPlayer clears and refills the same row
 * for another player. The owning list item switches the action icon between two drawables.
 */
package com.brivitor.framework.view.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivitor.a9513.client.R;

import logic.shared.DrawableLookup;
import logic.util.DisplayUtil;
import logic.vo.room.Player;

public final class PlayerInfoView extends RelativeLayout {

	private String backgroundColor = "#f4f4f4";
	/**
	 * Overwritten in the constructor with the pixel value, so callers such as PlayerItemView read
	 * pixels, not dip.
	 */
	public int rowHeight = 50; // 行高，参考是屏幕密度为160
	private int margin = 10;// 左右边距，
	private String nameColor = "#222221", idColor = "#7f8994";
	/**
	 * Holds only the most recently created badge; each new badge releases the previous one before
	 * replacing it here.
	 */
	private BadgeImageView badgeView = null;

	private LinearLayout nameLayout, badgeLayout;
	private PlayerFaceView avatarView;
	private ImageView actionIcon;

	public PlayerInfoView(final Context context, Player player) {
		super(context);
		// 按目前的设备分辨率调整行高
		rowHeight = DisplayUtil.dipToPx(this.rowHeight,
				AppDisplay.metrics.scaledDensity);
		// 取左右边距相对定位的结果
		margin = DisplayUtil.dipToPx(this.margin,
				AppDisplay.metrics.scaledDensity);
		// 设置大小
		this.setLayoutParams(new RelativeLayout.LayoutParams(
				AppDisplay.getScreenWidth(), rowHeight));
		this.setBackgroundColor(Color.parseColor(backgroundColor)); // 设置背景色

		avatarView = new PlayerFaceView(context, player);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT); // 置左
		lp.leftMargin = margin;
		lp.addRule(RelativeLayout.CENTER_VERTICAL); // 垂直居中
		avatarView.setLayoutParams(lp);
		this.addView(avatarView);
		// The id must be set before lp6 and lp9 call getId for their RIGHT_OF rules, or the two
		// layouts would not sit to the right of the avatar.
		avatarView.setId(12); // 设置头像COMPONENT的ID

		// Twice the margin (the shift) plus the avatar width as read at this point; both
		// half-height layouts get the screen width minus this.
		int leftSpace = (margin << 1) + avatarView.getWidth();

		// 先添加一个位置layout，便于填入名字和ID, 放在上方
		nameLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(
				AppDisplay.getScreenWidth() - leftSpace, rowHeight / 2);
		lp6.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp6.addRule(RelativeLayout.RIGHT_OF, avatarView.getId());
		lp6.leftMargin = margin;
		nameLayout.setLayoutParams(lp6);
		nameLayout.setId(13);
		nameLayout.setVerticalGravity(Gravity.CENTER);
		this.addView(nameLayout);

		// 添加icon word圈圈的LAYOUT
		badgeLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams lp9 = new RelativeLayout.LayoutParams(
				AppDisplay.getScreenWidth() - leftSpace, rowHeight / 2);
		lp9.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp9.addRule(RelativeLayout.RIGHT_OF, avatarView.getId());
		lp9.leftMargin = margin;
		badgeLayout.setLayoutParams(lp9);
		this.addView(badgeLayout);
		badgeLayout.setVerticalGravity(Gravity.CENTER);

		// 添加一个动作按钮
		actionIcon = new ImageView(context);
		// The row starts in the normal state; showActiveIcon and showNormalIcon swap this
		// background later.
		actionIcon.setBackgroundResource(R.drawable.player_action_normal);
		RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp8.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); // //放在最右边
		lp8.addRule(RelativeLayout.CENTER_VERTICAL); // 居中
		lp8.rightMargin = margin;
		actionIcon.setLayoutParams(lp8);
		this.addView(actionIcon);

		fillInfo(player);
	}

	/**
	 * Releases the previous badgeView, then returns a wrap-content badge with a 3 px right margin
	 * and the resource as its background; the caller stores it in badgeView and adds it to a
	 * layout.
	 */
	private BadgeImageView createBadge(int bgId) {
		if (badgeView != null)
			badgeView.release();
		BadgeImageView badge = new BadgeImageView(getContext());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.rightMargin = 3;
		badge.setLayoutParams(lp);
		badge.setBackgroundResource(bgId);
		return badge;
	}

	/**
	 * Same as the resource variant, but with no right margin, and the bitmap is set as image
	 * content instead of background.
	 */
	private BadgeImageView createBadge(Bitmap bitmap) {
		if (badgeView != null)
			badgeView.release();
		BadgeImageView badge = new BadgeImageView(getContext());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		badge.setLayoutParams(lp);
		badge.setImageBitmap(bitmap);
		return badge;
	}

	/**
	 * A null player changes nothing. Otherwise the method clears both layouts and adds the name.
	 * Only when isUser() is true or from equals 10 does it also add the id and badges, in this
	 * order: role, source, anchor level, spending level, user level.
	 */
	private void fillInfo(Player player) {
		if (player != null) {
			nameLayout.removeAllViews();
			badgeLayout.removeAllViews();
			TextView tv = new TextView(getContext());
			tv.setTextColor(Color.parseColor(nameColor));
			tv.setText(player.userNameUnescape);
			tv.setLayoutParams(new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			nameLayout.addView(tv);
			// Decides whether the user-level badge is added at the end. It is set for anchors and
			// for players who are not agent, constable or patrol, including admins.
			boolean flag = false;
			if (player.isUser() || player.from == 10) {
				tv = new TextView(getContext());
				// Hidden players show their id in red instead of idColor.
				if (player.ishide) {
					tv.setTextColor(Color.parseColor("#ff0000"));
				} else {
					tv.setTextColor(Color.parseColor(idColor));
				}
				// When the room's version string contains "3.1.2", idx is shown; otherwise cno is
				// shown.
				if (AppDisplay.instance.room.version.contains("3.1.2")) {
					tv.setText("(" + player.idx + ")");
				} else {
					tv.setText("(" + player.cno + ")");
				}
				tv.setLayoutParams(new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				nameLayout.addView(tv);

				// The first matching role wins, so at most one role badge is created, and plain
				// non-admin players get none.
				if (player.isAnchor) {
					badgeView = createBadge(R.drawable.badge_host);
					flag = true;
				} else if (player.isDaili()) {
					badgeView = createBadge(R.drawable.badge_agent);
				} else if (player.isConstable()) {
					badgeView = createBadge(R.drawable.badge_constable);
				} else if (player.isPatrol()) {
					badgeView = createBadge(R.drawable.badge_patrol);
				} else {
					if (player.isAdmin()) {
						badgeView = createBadge(R.drawable.badge_admin);
					}
					flag = true;
				}
				// Both branches do the same thing: add badgeView when it is non-null.
				if (player.from == 10) {
					if (badgeView != null)
						badgeLayout.addView(badgeView);
				} else {
					if (badgeView != null)
						badgeLayout.addView(badgeView);
				}

				// from values 1 and 2 each add one extra source badge after the role badge.
				if (player.from == 1) {
					badgeView = createBadge(R.drawable.badge_mobile);
					badgeLayout.addView(badgeView);
				}

				if (player.from == 2) {
					badgeView = createBadge(R.drawable.badge_from_other);
					badgeLayout.addView(badgeView);
				}

				// Anchors also get a level badge, built from the bitmap that
				// DrawableLookup.loadZDrawable returns for anchorLevel.
				if (player.isAnchor) {
					badgeView = createBadge(DrawableLookup
							.loadZDrawable(getResources(), player.anchorLevel));
					badgeLayout.addView(badgeView);
				}
				// 消费等级
				if (player.MoneyLever > 0) {
					if (badgeView != null) {
						badgeView.release();
					}
					badgeView = new BadgeImageView(getContext(),
							"http://sr.liveshow.example/live/v2.0/images/face/v"
									+ player.MoneyLever + ".gif");
					badgeView.setLayoutParams(new LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					badgeLayout.addView(badgeView);
				}
				// 用户的等级图标
				if (flag && player.userLevel >= 0) {
					badgeView = createBadge(DrawableLookup
							.loadVDrawable(getResources(), player.userLevel));
					badgeLayout.addView(badgeView);
				}
			}
		}

	}

	public void refreshAvatar() {
		avatarView.refreshFace();
	}

	/**
	 * The layouts are cleared before fillInfo runs, so a null player leaves the name and badge
	 * lines empty while the avatar is still rebound.
	 */
	public void setPlayer(Player player) {
		nameLayout.removeAllViews();
		badgeLayout.removeAllViews();
		fillInfo(player);
		avatarView.bindPlayer(player);
	}

	public void showNormalIcon() {
		actionIcon.setBackgroundResource(R.drawable.player_action_normal);
	}

	public void showActiveIcon() {
		actionIcon.setBackgroundResource(R.drawable.player_action_active);
	}

	/**
	 * After this, avatarView is null, so refreshAvatar or setPlayer would fail; the row must not
	 * be reused once released.
	 */
	public void release() {
		if (avatarView != null) {
			avatarView.detach();
		}
		avatarView = null;
		if (badgeView != null) {
			badgeView.release();
		}
		badgeView = null;
		this.removeAllViews();
	}
}
