/*
 * Relays upload progress to the edit activity as message 36869 with a status text, scaling the
 * rate by 98/100 and truncating, so a rate of 50 sends 49 and 100 sends 98.
 */
package com.brivitor.framework.activity.user;

import logic.listener.ProgressCallback;

final class AvatarUploadListener implements ProgressCallback {

	private AvatarEditDialog owner;

	AvatarUploadListener(AvatarEditDialog dialog) {
		owner = dialog;
	}

	@Override
	public void onProgress(float rate) {
		owner.editActivity.sendMessage(36869, (int) (98 * rate / 100), "正上传头像...");
	}
}
