/*
 * Handles taps on the two avatar source options of an avatar edit dialog: each closes the dialog
 * first, then starts image capture or gallery picking for it; any other view id is ignored.
 */
package com.brivitor.framework.activity.user;

import android.view.View;

import com.brivitor.a9513.client.R;

final class AvatarOptionListener implements View.OnClickListener {

	private AvatarEditDialog owner;

	AvatarOptionListener(AvatarEditDialog dialog) {
		owner = dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.avatar_capture_option:
			owner.dialog.cancel();
			AvatarEditDialog.captureImage(owner);
			break;
		case R.id.avatar_gallery_option:
			owner.dialog.cancel();
			AvatarEditDialog.pickImage(owner);
			break;

		default:
			break;
		}
	}
}
