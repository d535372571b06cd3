/*
 * Changes the password off the UI thread, using the edit page's userIdx, its trimmed password and
 * confirm inputs, and the stored user's sign. It reports 32769 or 32770 back through
 * edit.sendMessage.
 */
package com.brivitor.framework.activity.settings;

import logic.error.ServiceException;
import logic.session.LoginSession;
import logic.util.DisplayUtil;

/**
 * 修改密码线程
 */
final class ChangePasswordThread extends Thread {
	/** 页面对象 */
	private PassWordEdit edit = null;
	/** 失败提示 */
	private String failMessage = "修改密码失败";

	/**
	 * 构造函数
	 */
	ChangePasswordThread(PassWordEdit edit) {
		this.edit = edit;
	}

	@Override
	public final void run() {
		try {
			LoginSession session = LoginSession.getInstance();
			String sessionId = session.loadUser().sign;
			String result = DisplayUtil.changePassword(edit.userIdx, sessionId, edit.passwordInput
					.getText().toString().trim(), edit.confirmInput
					.getText().toString().trim());
			if (result != null) {
				session = LoginSession.getInstance();
				// The returned value replaces the stored sign and the user is saved, so the
				// session keeps what the server returned.
				session.loadUser().sign = result;
				
				LoginSession.getInstance().saveUser(
						LoginSession.getInstance().loadUser());
				
				edit.sendMessage(32769, failMessage);
			} else {
				edit.sendMessage(32770, failMessage);
			}
		} catch (ServiceException e) {
			// A service error replaces the default text with its own message before the 32770
			// reply.
			failMessage = e.getMessage();
			edit.sendMessage(32770, failMessage);
		}
	}

}
