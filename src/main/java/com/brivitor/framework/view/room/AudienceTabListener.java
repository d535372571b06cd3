/*
 * Click handler for the audience tab: when App.instance exists it announces a TAB_CLICK UI event,
 * then selects tab 2 on the bar.
 */
package com.brivitor.framework.view.room;

import android.view.View;

import logic.event.UIEvent;

final class AudienceTabListener implements View.OnClickListener {
	AudienceTabListener(GiftTabBar tabBar) {
		this.tabBar = tabBar;
	}

	@Override
	public final void onClick(View v) {
        if (App.instance != null) {
            App.instance.dispatchEvent(new UIEvent(this, UIEvent.TAB_CLICK));
            this.tabBar.selectTab(2);
        }
	}



		private GiftTabBar tabBar;
}
