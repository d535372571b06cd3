/*
 * Fetches the fan and follow counts on a background thread. It posts 6148 with the counts, or 6145
 * with arg1 6148 and the error text when a ServiceException occurs.
 */
package com.brivitor.framework.activity.user;

import logic.error.ServiceException;
import logic.vo.WeiboNum;

/**
 * 
 * 加载粉丝数、关注数
 * 
 */
final class WeiboNumLoader implements Runnable {

	private UserCardBase owner;

	WeiboNumLoader(UserCardBase userCardBase) {
		this.owner = userCardBase;
	}

	@Override
	public final void run() {
		WeiboNum data = null;
		try {
			data = owner.fetchWeiboNum();
			this.owner.sendMessage(6148, 0, data);
		} catch (ServiceException e) {
			this.owner.sendMessage(6145, 6148, e.getMessage());
		}

	}

}
