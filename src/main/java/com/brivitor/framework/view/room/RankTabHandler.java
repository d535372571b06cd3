/*
 * Receives RankLoadTask's result on the handler's thread. Message 1 hands the loaded rank list to
 * the adapter and message 0 shows a network error toast. Every non-null message, whatever its
 * code, ends the pull-to-refresh state.
 */
package com.brivitor.framework.view.room;

import android.os.Handler;
import android.os.Message;

import com.brivitor.framework.R;

import logic.util.DisplayUtil;

/**
 * 消息处理对象
 */
final class RankTabHandler extends Handler {
	RankTabHandler(Room_rank_tab tab) {
		this.tab = tab;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg != null) {
			if (1 == msg.what) {
				if (tab.rankList != null) {
					tab.adapter.setItems(tab.rankList);
				}
			}
			else if (msg.what == 0) {
				DisplayUtil.showToast(tab.context, R.string.error_network_unavailable);
			}
			tab.pullList.onRefreshComplete();
		}
	}

	private Room_rank_tab tab;
}
