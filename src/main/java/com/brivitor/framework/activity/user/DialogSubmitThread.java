/*
 * Thread that runs an edit dialog's blocking submitChange off the calling thread.
 */
package com.brivitor.framework.activity.user;

final class DialogSubmitThread extends Thread {
	private UserInfoEditDialog dialog;

	DialogSubmitThread(UserInfoEditDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		this.dialog.submitChange();
	}
}
