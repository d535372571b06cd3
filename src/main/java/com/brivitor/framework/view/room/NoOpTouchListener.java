/*
 * Touch listener that consumes nothing: returning false lets the text field handle every touch as
 * usual.
 */
package com.brivitor.framework.view.room;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener implements View.OnTouchListener {

	@Override
	public final boolean onTouch(View view, MotionEvent ev) {
		
		return false;
	}	
}
