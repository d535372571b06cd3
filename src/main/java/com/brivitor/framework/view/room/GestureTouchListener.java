/*
 * Forwards every touch on the info row to the owning PlayerItemView's gesture detector and returns
 * whatever the detector reports.
 */
package com.brivitor.framework.view.room;

import android.view.MotionEvent;
import android.view.View;

final class GestureTouchListener implements View.OnTouchListener {

	private PlayerItemView owner = null;

	GestureTouchListener(final PlayerItemView view) {
		this.owner = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return owner.gestureDetector.onTouchEvent(event);
	}
}
