/*
 * Background job that fetches a WeiboNum for the page's user idx. It posts the result to the
 * page's handler as code 6148, or the ServiceException message as 6145 for a toast.
 */
package com.brivitor.framework.front;

import android.os.Message;

import logic.error.ServiceException;
import logic.util.DisplayUtil;
import logic.vo.WeiboNum;

final class LoadWeiboNumTask implements Runnable {
	private UserCenterPage page;
	
	LoadWeiboNumTask(UserCenterPage page) {
		this.page = page;
	}
	
	@Override
	public final void run() {
		try {
			WeiboNum wn = DisplayUtil.fetchWeiboNum(page.user.idx);
			
			Message msg = Message.obtain();
			msg.what = 6148;
			msg.obj = wn;
			page.handler.sendMessage(msg);
		} catch (ServiceException e) {
			Message msg = Message.obtain();
			msg.what = 6145;
			msg.obj = e.getMessage();
			page.handler.sendMessage(msg);
			e.printStackTrace();
		}
	}
}
