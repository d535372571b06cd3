/*
 * Click handler for the first tab: when App.instance exists it announces a TAB_CLICK UI event and
 * then selects tab 0.
 */
package com.brivitor.framework.view.room;

import android.view.View;

import logic.event.UIEvent;

final class AllTabListener implements View.OnClickListener {
	AllTabListener(GiftTabBar tabBar) {
		this.tabBar = tabBar;
	}

	@Override
	public final void onClick(View v) {
        if (App.instance != null) {
            App.instance.dispatchEvent(new UIEvent(this, UIEvent.TAB_CLICK));
            this.tabBar.selectTab(0);
        }
	}

	private GiftTabBar tabBar;
}
