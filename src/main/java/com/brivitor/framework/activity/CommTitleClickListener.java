/*
 * Forwards every click on a title-bar view to CommTitleActivity.onViewClick, so the activity
 * decides per view what happens; the listener keeps no state of its own.
 */
package com.brivitor.framework.activity;

import android.view.View;

/**
 * 通用标题栏按钮点击监听器
 * 
 * 
 */
final class CommTitleClickListener implements View.OnClickListener {
	/** 通用标题栏Activity引用 */
	private CommTitleActivity activity;

	/*
	 * ============================== 构造方法 ==============================
	 */
	/**
	 * 构造通用标题栏按钮点击监听器
	 * 
	 * @param activity
	 *            通用标题栏Activity
	 */
	CommTitleClickListener(CommTitleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.onViewClick(v);
	}
}
