/*
 * Builds an emoji picker inside a white vertical panel six cells tall: a ViewPager over
 * EmojiLoader.emojiPages with a row of page dots below it. Page changes rebuild the dots with the
 * current page highlighted. A picked emoji arrives through onEmojiSelected, which checks the
 * logged-in user's grade for ids containing "[c/" and otherwise dispatches a FaceChooseEvent
 * carrying the id on RoomGlobals.room.
 */
package com.brivitor.framework.view.room;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivitor.framework.R;
import com.brivitor.framework.adapter.EmojiPagerAdapter;
import com.brivitor.framework.adapter.OnEmojiSelectListener;

import logic.event.FaceChooseEvent;
import logic.session.LoginSession;
import logic.task.EmojiLoader;
import logic.util.DisplayUtil;
import logic.util.Logger;
import logic.vo.User;
import logic.vo.room.EmojiVo;

/**
 * 表情面板
 * 
 */
public final class FacePanel extends LinearLayout implements
		ViewPager.OnPageChangeListener, OnEmojiSelectListener {

	/**
	 * 单元尺寸
	 */
	private int cellSize = 28;
	/**
	 * 背景色
	 */
	private String highlightColor = "#FFFFFF";

	/**
	 * 面板高度
	 */
	public static int pageWidth = 0;
	private LinearLayout indicatorBar;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public FacePanel(Context context) {
		super(context);

		this.cellSize = DisplayUtil.dipToPx(this.cellSize,
				RoomGlobals.displayMetrics.scaledDensity);
		// pageWidth is used as the panel's height: six cells, so a cellSize of 56 px gives 336 px.
		// It is static, so the last panel built sets it.
		pageWidth = this.cellSize * 6;
		this.setLayoutParams(new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.FILL_PARENT, pageWidth));
		this.setBackgroundColor(Color.parseColor(this.highlightColor));
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER);

		// Without loaded emoji pages the panel stays an empty white block and indicatorBar stays
		// null.
		if (EmojiLoader.emojiPages != null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View indicator = layoutInflater.inflate(R.layout.room_face, null);

			ViewPager viewPager = (ViewPager) indicator
					.findViewById(R.id.vp_face);
			// An offscreen limit equal to the page count keeps every page alive once it has been
			// created.
			viewPager.setOffscreenPageLimit(EmojiLoader.emojiPages.size());
			viewPager.setAdapter(new EmojiPagerAdapter(context, this));
			viewPager.setOnPageChangeListener(this);
			// The pager gets the panel height minus one cell, leaving that cell's room for the dot
			// row added below it.
			this.addView(indicator, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, pageWidth - this.cellSize));

			this.indicatorBar = new LinearLayout(context);
			this.indicatorBar.setOrientation(LinearLayout.HORIZONTAL);
			this.indicatorBar.setGravity(Gravity.CENTER);
			// indicatorBar must exist before this call, since updateIndicator fills it; page 0
			// starts highlighted.
			updateIndicator(context, 0);

			this.addView(this.indicatorBar,
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * 更新页标
	 * 
	 * @param context
	 * @param position
	 */
	private void updateIndicator(Context context, int position) {
		// The dots are rebuilt from scratch on each call, one per page, with dot_1 for the
		// selected position and dot_0 for the rest.
		this.indicatorBar.removeAllViews();

		for (int i = 0; i < EmojiLoader.emojiPages.size(); ++i) {
			ImageView imageView = new ImageView(context);
			if (i == position) {
				imageView.setBackgroundResource(R.drawable.dot_1);
			} else {
				imageView.setBackgroundResource(R.drawable.dot_0);
			}
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			this.indicatorBar.addView(imageView, mLayoutParams);
		}

	}

	/**
	 * 清空
	 */
	public final void clearFaces() {
		// Removes the pager and the dot row; nothing in this class builds them again.
		this.removeAllViews();
	}

	@Override
	public final void onEmojiSelected(EmojiVo vo) {
		Logger.info("click path : " + vo.path);
		Logger.info("click id : " + vo.id);

		// Ids containing "[c/" need a logged-in user with userGrade 11 or more. A missing user, or
		// a grade of 10, gets the toast and no event is sent.
		if (vo.id.indexOf("[c/") >= 0) {
			User gUser = LoginSession.getInstance().loadUser();
			if (gUser == null) {
				DisplayUtil.showToast(this.getContext(), "您的等级未达到知府，暂时不可以使用专属表情哦！");
				return;
			}
			if (gUser.userGrade < 11) {
				DisplayUtil.showToast(this.getContext(), "您的等级未达到知府，暂时不可以使用专属表情哦！");
				return;
			}
		}

		RoomGlobals.room.dispatchEvent(new FaceChooseEvent(this,
				FaceChooseEvent.FACE_CHOOSE, vo.id));
	}

	// ViewPager

	@Override
	public final void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public final void onPageSelected(int arg0) {
		updateIndicator(getContext(), arg0);
	}
}
