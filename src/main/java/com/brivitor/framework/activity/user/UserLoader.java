package com.brivitor.framework.activity.user;

import logic.error.ServiceException;
import logic.vo.User;

/**
 * 
 * 加载用户信息
 * 
 */
final class UserLoader implements Runnable {

	private UserCardBase owner;

	UserLoader(UserCardBase userCardBase) {
		this.owner = userCardBase;
	}

	@Override
	public final void run() {
		User user = null;
		// A ServiceException reaches the handler as 6145 with arg1 6144. Any other exception is
		// only logged, so no reply arrives and loading stays shown.
		try {
			user = owner.fetchUser();
			this.owner.sendMessage(6144, 1, user);
		} catch (ServiceException e) {
			this.owner.sendMessage(6145, 6144, e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			// 其他异常
			e.printStackTrace();
		}
	}

}
