/*
 * Loads the face bitmap for the view's current faceUrl from the face cache folder and shows it,
 * keeping the old image if loading gives null.
 */
package com.brivitor.framework.view.room;

import android.graphics.Bitmap;

import logic.net.BitmapLoader;

/**
 * 更新头像的task
 *
 */
final class PlayerFaceRefreshTask implements Runnable {
	
	/**
	 * 头像view
	 */
	private PlayerFaceView view;
	
	/**
	 * @param view 头像view
	 */
	PlayerFaceRefreshTask(PlayerFaceView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		Bitmap faceBitmap = BitmapLoader.getInstance().loadBitmap(
				view.getContext(), view.faceUrl, "/face/");
		
		if (faceBitmap != null) {
			view.setImageBitmap(faceBitmap);
		}
	}
}
