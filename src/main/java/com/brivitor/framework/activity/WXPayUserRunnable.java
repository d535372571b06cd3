/*
 * Fetches the current user's latest data by idx and sign and reports to activity.resultHandler.
 * Success sends 6144 with the User, and a ServiceException sends 6145 with its message. Any other
 * exception is only printed, so no message is sent.
 */
package com.brivitor.framework.activity;

import android.os.Message;

import logic.error.ServiceException;
import logic.util.DisplayUtil;
import logic.vo.User;

/**
 * 发起支付页面用户信息获取数据线程
 * 
 */
final class WXPayUserRunnable implements Runnable {
	/** 发起支付页面引用 */
	private WXPayActivity activity;

	/**
	 * 构造发起支付页面用户信息获取数据线程
	 * 
	 * @param activity
	 *            发起支付页面
	 */
	WXPayUserRunnable(WXPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			User user = DisplayUtil
					.fetchUser(activity.currentUser.idx,
							activity.currentUser.sign);
			Message msg = Message.obtain();
			msg.what = 6144;
			msg.obj = user;
			activity.resultHandler.sendMessage(msg);
		} catch (ServiceException e) {
			// 发送消息
			Message msg = Message.obtain();
			msg.what = 6145;
			msg.obj = e.getMessage();
			activity.resultHandler.sendMessage(msg);
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
