package com.brivitor.framework.view.room;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A chat-bar button of a fixed size: icon and coloured label. Its touches go to a GestureDetector;
 * subclasses act in onSingleTapUp.
 */
class ToolButton extends TextView implements GestureDetector.OnGestureListener {
	private final GestureDetector detector;

	ToolButton(Context context, int width, int height, int iconRes, String textColor, String label) {
		super(context);
		setLayoutParams(new LinearLayout.LayoutParams(width, height));
		setGravity(Gravity.CENTER);
		setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
		setTextColor(Color.parseColor(textColor));
		setText(label);
		detector = new GestureDetector(context, this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
}
