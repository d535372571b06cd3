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
		// logged and reported with a plain failure text, so loading always ends with a reply.
		try {
			user = owner.fetchUser();
			this.owner.sendMessage(6144, 1, user);
		} catch (ServiceException e) {
			this.owner.sendMessage(6145, 6144, e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			// 其他异常
			this.owner.sendMessage(6145, 6144, "加载失败！");
			e.printStackTrace();
		}
	}

}
