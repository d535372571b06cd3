/*
 * Shows the selected row background while a view is pressed and the unselected one on release or
 * cancel; it returns false so the touch is not consumed and click handling still runs.
 */
package com.brivitor.framework.activity.user;

import android.view.MotionEvent;
import android.view.View;

import com.brivitor.a9513.client.R;

final class TouchBackgroundListener implements View.OnTouchListener {

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			v.setBackgroundResource(R.drawable.row_selected);
		}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			v.setBackgroundResource(R.drawable.row_unselected);
			break;
		}
		return false;
	}
}
