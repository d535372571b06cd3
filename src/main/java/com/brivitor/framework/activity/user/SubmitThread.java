/*
 * Runs the avatar dialog's submitChange on its own thread once started.
 */
package com.brivitor.framework.activity.user;

final class SubmitThread extends Thread {

	private AvatarEditDialog owner;

	SubmitThread(AvatarEditDialog dialog) {
		owner = dialog;
	}

	@Override
	public void run() {
		owner.submitChange();
	}
}
