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
		// Both options cancel the choice dialog before starting the capture or the gallery pick.
		// Other ids are ignored.
		switch (v.getId()) {
		case R.id.but_phone_select:
			owner.dialog.cancel();
			AvatarEditDialog.takePhoto(owner);
			break;
		case R.id.but_pic_select:
			owner.dialog.cancel();
			AvatarEditDialog.pickFromGallery(owner);
			break;

		default:
			break;
		}
	}
}
