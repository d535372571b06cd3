/*
 * Fetches the rank list for an id and type and stores it on the Room_rank_tab. It then sends
 * message 1 to the tab's handler when the list is not null, or message 0 on ServiceException. A
 * null list sends nothing.
 */
package com.brivitor.framework.view.room;

import logic.error.ServiceException;
import logic.util.DisplayUtil;

final class RankLoadTask implements Runnable {
	RankLoadTask(Room_rank_tab tab, long id, String type) {
		super();
		this.tab = tab;
		this.id = id;
		this.type = type;
	}

	@Override
	public final void run() {
		try {
			// The list field is written before the message is sent, so RankTabHandler reads the
			// new list.
			tab.rankList = DisplayUtil.fetchRankList(id, type);
			if (tab.rankList != null) {
				tab.handler.sendEmptyMessage(1);
			}
		} catch (ServiceException e) {
			tab.handler.sendEmptyMessage(0);
			e.printStackTrace();
		}
	}

    private final String type;
	private final long id;
	private Room_rank_tab tab;
}
