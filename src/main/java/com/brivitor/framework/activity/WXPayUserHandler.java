/*
 * Applies a refreshed user from message 6144 to the pay screen. The new user keeps the old sign
 * and replaces activity.currentUser. Its ownerbill is copied onto the session's stored user, the
 * session saves the user, and the screen redraws its user info. Message 6145 toasts its text.
 */
package com.brivitor.framework.activity;

import android.os.Handler;
import android.os.Message;

import logic.session.LoginSession;
import logic.util.DisplayUtil;
import logic.vo.User;

/**
 * 针对发起支付页面用户信息发生变化时的handler
 * 
 */
final class WXPayUserHandler extends Handler {
	/** 微信支付 */
	private WXPayActivity activity;

	/**
	 * 构造针对发起支付页面用户信息发生变化时的handler
	 * 
	 * @param activity
	 */
	WXPayUserHandler(WXPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 6144:
			if (msg.obj != null) {
				User user = (User) msg.obj;
				// The fetched user keeps the previous sign, which WXPayOrderThread and
				// WXPayUserRunnable read from currentUser.
				user.sign = activity.currentUser.sign;
				activity.currentUser = user;
				LoginSession session = LoginSession.getInstance();
				User oldUser = session.loadUser();
				oldUser.ownerbill = activity.currentUser.ownerbill;

				LoginSession session2 = LoginSession.getInstance();
				// The ownerbill change is saved only if loadUser returns the same object that was
				// changed above.
				session2.saveUser(LoginSession.getInstance().loadUser());
				//更新界面用户信息显示
				activity.loadUserInfo();
			}
			break;
		case 6145:
			DisplayUtil.showToast(activity.activity, (String) msg.obj);
			break;
		}
	}
}
