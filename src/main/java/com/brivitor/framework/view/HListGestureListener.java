/*
 * Turns gestures on an HListView into list actions. Down and fling go to the view's own onDown and
 * onFling, and scroll adds the horizontal distance to nextX before requesting layout. Taps and
 * long presses are hit-tested against the visible children, and child i is reported as adapter
 * position leftViewIndex + 1 + i.
 */
package com.brivitor.framework.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;

final class HListGestureListener extends GestureDetector.SimpleOnGestureListener {

	private HListView listView;

	HListGestureListener(HListView listView) {
		this.listView = listView;
	}

	 /**
	  * Compares in screen coordinates, the child's on-screen rectangle against the event's raw
	  * position, so no offset conversion is needed; a child at screen (100, 300) sized 80 by 40
	  * contains a raw touch at (150, 320).
	  */
	 private static boolean isTouchInside(MotionEvent ev, View v) {
	        Rect viewRect = new Rect();
	        int[] xy = new int[2];
	        v.getLocationOnScreen(xy);
	        int x = xy[0];
	        int y = xy[1];
	        viewRect.set(x, y, x + v.getWidth(), y + v.getHeight());
	        int rawX = (int) ev.getRawX();
			int rawY = (int) ev.getRawY();
	        return viewRect.contains(rawX, rawY);
	    }
	 	
	@Override
	public final boolean onDown(MotionEvent e) {
		return this.listView.onDown();
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return this.listView.onFling(velocityX);
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		int childCount = this.listView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = this.listView.getChildAt(i);
			if (isTouchInside(e, child)) {
				OnItemLongClickListener onItemLongClickListener = this.listView.onItemLongClickListener;
				if (onItemLongClickListener != null) {
					onItemLongClickListener.onItemLongClick(
						this.listView, 
						child, 
						this.listView.leftViewIndex + 1 + i,
						this.listView.adapter.getItemId(i + (this.listView.leftViewIndex + 1)));
				}
				// Only the first child containing the touch is reported.
				return;
			}
		}
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		synchronized (this.listView) {
			// The lock is the list view itself, the same monitor HListDataObserver holds while
			// updating items.
			this.listView.nextX += (int) distanceX;
		}
		this.listView.requestLayout();
		return true;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		for (int i = 0; i < this.listView.getChildCount(); i++) {
			View child = this.listView.getChildAt(i);
			if (isTouchInside(e, child)) {
				OnItemClickListener onItemClickListener = this.listView.onItemClickListener;
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(
							this.listView, 
							child, 
							this.listView.leftViewIndex + 1 + i,
							this.listView.adapter.getItemId(this.listView.leftViewIndex + 1 + i));
				}
				// A tap also reports the item as selected, after the click callback.
				OnItemSelectedListener onItemSelectedListener = this.listView.onItemSelectedListener;
				if (onItemSelectedListener != null) {
					onItemSelectedListener.onItemSelected(
							this.listView, 
							child, 
							this.listView.leftViewIndex + 1 + i,
							this.listView.adapter.getItemId(this.listView.leftViewIndex + 1 + i));
				}
				break;
			}
		}
		return true;
	}
}
