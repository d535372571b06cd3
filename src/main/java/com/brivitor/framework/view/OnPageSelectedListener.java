/*
 * Callback that receives a page position; RoomTypeClickListener calls it with a clicked view's
 * tag.
 */
package com.brivitor.framework.view;

public interface OnPageSelectedListener {
	void onPageSelected(int position);
}
