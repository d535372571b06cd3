/*
 * Passes every message this Handler receives to CommTitleActivity.onMessage on the looper the
 * handler was created on, so work on other threads can hand results to the activity by sending
 * messages here.
 */
package com.brivitor.framework.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 通用标题栏消息处理器
 * 
 * 
 */
final class CommTitleHandler extends Handler {
	/** 通用标题栏Activity引用 */
	private CommTitleActivity activity;

	/*
	 * ============================== 构造方法 ==============================
	 */
	/**
	 * 构造通用标题栏消息处理器
	 * 
	 * @param activity
	 *            通用标题栏Activity
	 */
	CommTitleHandler(CommTitleActivity activity) {
		this.activity = activity;
	}

	/*
	 * ============================== 覆写方法 ==============================
	 */
	@Override
	public final void handleMessage(Message msg) {
		activity.onMessage(msg);
	}
}
