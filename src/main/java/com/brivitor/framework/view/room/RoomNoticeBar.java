/*
 * Builds the room's notice bar: a white vertical stack, screen-wide and pinned to the bottom of a
 * RelativeLayout parent. From top to bottom it holds a one-pixel line, then a padded row with the
 * logo, room name and welcome notice on the left and an arrow on the right. Below that come a
 * second line and a fixed-height row with a RelationView and a ShareButton. Tapping the padded row
 * opens the room's business card, and release frees the RelationView and removes every child.
 */
package com.brivitor.framework.view.room;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivitor.framework.R;

import logic.shared.DrawableLookup;
import logic.util.DisplayUtil;

/**
 * 房间通知栏，停靠在父布局底部
 *
 */
public final class RoomNoticeBar extends LinearLayout {
	
	/**
	 * 高度
	 */
	private int barHeight = 100;
	
	/**
	 * 相关内容呈现的对象
	 */
	private RelationView contentView = null;
	
	
	/**
	 * 构建房间通知栏对象
	 * @param context 上下文对象
	 * @param roomname 房间名
	 * @param logoIcon 房间图标
	 */
	public RoomNoticeBar(Context context, String roomname , int logoIcon) {
		super(context);
		
		// barHeight, 100 dip in pixels, sets only the height of the bottom relation and share row.
		barHeight = DisplayUtil.dipToPx(barHeight, App.metrics.scaledDensity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									App.screenWidth(), LayoutParams.WRAP_CONTENT);
		
		// These rules dock the bar at the bottom edge only when its parent is a RelativeLayout.
		params.alignWithParent = true;
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.setLayoutParams(params);
		
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(Color.parseColor("#ffffff"));
		
		//顶部分隔线
		LinearLayout topLine = new LinearLayout(context);
		// A full-width, one-pixel-high view stretches the actionline drawable into a thin
		// separator.
		topLine.setLayoutParams(new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT, 1));
		topLine.setBackgroundResource(R.drawable.actionline);
		this.addView(topLine);
		
		RelativeLayout inner = new RelativeLayout(context);
		inner.setLayoutParams(new RelativeLayout.LayoutParams(
									App.screenWidth(), LayoutParams.WRAP_CONTENT));
		// Padding is in raw pixels, 25 left and right and 30 top and bottom, unlike barHeight,
		// which is converted from dip.
		inner.setPadding(25, 30, 25, 30);
		this.addView(inner);
		 
		
		//元素：LOGO和标题
		LinearLayout roomInfo = new LinearLayout(context);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
		            LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		// The name block sits left and vertically centred in the padded row; the arrow added later
		// sits right in the same row.
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params1.addRule(RelativeLayout.CENTER_VERTICAL);
		
		roomInfo.setLayoutParams(params1);
		inner.addView(roomInfo);
		
		roomInfo.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout roomNo = new LinearLayout(context);
		roomNo.setLayoutParams(new RelativeLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		// Centre gravity lines the logo up with the room name beside it.
		roomNo.setGravity(Gravity.CENTER);
		ImageView logoImg = new ImageView(context);
		logoImg.setImageBitmap(DrawableLookup.loadZDrawable(
								this.getResources(), logoIcon));
		roomNo.addView(logoImg);
		
		TextView title = new TextView(context);
		title.setTextColor(Color.BLACK);
		title.setText(roomname);
		roomNo.addView(title);
		
		roomInfo.addView(roomNo);
		
		TextView brief = new TextView(context);
		// A single line means a long room name is cut off rather than wrapped.
		brief.setSingleLine(true);
		brief.setTextColor(Color.parseColor("#666666"));
		brief.setText("公告：欢迎大家进入" + roomname + "");
		
		brief.setLayoutParams(new RelativeLayout.LayoutParams(
										LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		roomInfo.addView(brief);
		
		//名片入口箭头
		
		ImageView userCard = new ImageView(context);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
													LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		param.addRule(RelativeLayout.CENTER_VERTICAL);
		userCard.setLayoutParams(param);
		inner.addView(userCard);
		
		userCard.setBackgroundResource(R.drawable.icon_arrow);
		
		
		LinearLayout lineBott = new LinearLayout(context);
		LinearLayout.LayoutParams bottomParam = new LinearLayout.LayoutParams(
		            										LayoutParams.FILL_PARENT, 1);
		bottomParam.setMargins(0, 3, 0, 3);
		lineBott.setLayoutParams(bottomParam);
		lineBott.setBackgroundResource(R.drawable.actionline);
		this.addView(lineBott);
		
		LinearLayout relateSHare = new LinearLayout(context);
		
		// The bottom row is screen-wide and barHeight tall, and centres its two children.
		relateSHare.setLayoutParams(new RelativeLayout.LayoutParams(
									App.screenWidth(), barHeight));
		relateSHare.setBackgroundColor(Color.parseColor("#ffffff"));
		relateSHare.setGravity(Gravity.CENTER);
		
		contentView = new RelationView(context);
		relateSHare.addView(contentView);
		
		//分享
		ShareButton shareContentView = new ShareButton(context);
		relateSHare.addView(shareContentView);
		this.addView(relateSHare);
		
		
		// Only the padded row is the click target, not the whole bar.
		inner.setOnClickListener(new UserCardClickListener());
	}
	
	/**
	 * 清理函数
	 */
	public void release(){
		if (contentView != null) {
			// Nulling the field after release makes a second release call skip it.
			contentView.release();
		}
		contentView = null;
		this.removeAllViews();
	}
}
