/*
 * Background job that fetches the user by the page's user idx and sign and posts the result to the
 * page's handler. It sends code 6144 with the User, or 6145 with the service error's message.
 * Other exceptions are only printed, so the page gets no message.
 */
package com.brivitor.framework.front;

import android.os.Message;

import logic.error.ServiceException;
import logic.util.DisplayUtil;
import logic.vo.User;

final class LoadUserTask implements Runnable {
	private UserCenterPage page;
	
	LoadUserTask(UserCenterPage page) {
		this.page = page;
	}
	
	@Override
	public final void run() {
		try {
			User userInfo = DisplayUtil.fetchUser(page.user.idx, page.user.sign);
			
			Message msg = Message.obtain();
			msg.what = 6144;
			msg.obj = userInfo;
			page.handler.sendMessage(msg);
		} catch (ServiceException e) {
			Message msg = Message.obtain();
			msg.what = 6145;
			msg.obj = e.getMessage();
			page.handler.sendMessage(msg);
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
