/*
 * ScrollView used as the chat area's scroller; its fling override only passes the velocity on to
 * ScrollView.
 */
package com.brivitor.framework.view.room;

import android.content.Context;
import android.widget.ScrollView;

final class ChatScrollView extends ScrollView {
	ChatScrollView(Context context) {
		super(context);
	}

	@Override
	public final void fling(int velocityY) {
		super.fling(velocityY);
	}

}
