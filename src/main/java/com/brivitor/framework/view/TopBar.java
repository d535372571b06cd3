/*
 * A title bar that inflates its own top_bar layout and provides setters that reveal and configure
 * its title and its left and right icons. The two icon setters return the bar, so their calls can
 * be chained.
 */
package com.brivitor.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivitor.a9513.client.R;

/**
 * 
 * 顶部导航栏
 */
public class TopBar extends RelativeLayout{

	public TopBar(Context context) {
		// This constructor does not inflate the layout, so the setters find no views when it is
		// used.
		super(context);

	}

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflator = LayoutInflater.from(context);
		inflator.inflate(R.layout.top_bar, this);
	}

	/**
	 * 设置标题
	 */
	public final void setTitle(int title) {
		// title is a string resource id, passed to setText(int).
		TextView tv = (TextView) findViewById(R.id.title_tv);
		tv.setVisibility(View.VISIBLE);
		tv.setText(title);
	}
	
	/**
	 * 返回按钮
	 */
	public final TopBar setLeftClickListener(OnClickListener listener){
		ImageView left = (ImageView) findViewById(R.id.left_icon);
		left.setImageResource(R.drawable.top_nav_back_bg);
		// A null listener keeps any earlier click listener but still shows the icon; the right
		// icon behaves the same way.
		if (listener != null) {
			left.setOnClickListener(listener);
		}
		left.setVisibility(View.VISIBLE);
		return this;
	}
	
	/**
	 * 右侧按钮
	 */
	public final TopBar setRightClickListener(OnClickListener listener){
		ImageView right = (ImageView) findViewById(R.id.right_icon);
		right.setImageResource(R.drawable.top_nav_change_room_bg);
		if (listener != null) {
			right.setOnClickListener(listener);
		}
		right.setVisibility(View.VISIBLE);
		return this;
		
	}

	
}
