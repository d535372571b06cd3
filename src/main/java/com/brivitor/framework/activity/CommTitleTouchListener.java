/*
 * Hands each touch on a title-bar button to the static CommTitleActivity.applyTouchBackground and
 * returns its result, so a true result marks the event consumed and ends the view's own touch
 * handling.
 */
package com.brivitor.framework.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 
 * 通用标题栏按钮点击效果监听器
 */
final class CommTitleTouchListener implements View.OnTouchListener {
	/** 通用标题栏Activity引用 */
	private CommTitleActivity activity;

	/**
	 * 构造通用标题栏按钮点击效果监听器
	 * 
	 * @param activity
	 *            通用标题栏Activity
	 */
	CommTitleTouchListener(CommTitleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return CommTitleActivity.applyTouchBackground(v, event);
	}
}
