/*
 * Click handler for the private tab: when App.instance exists it announces a TAB_CLICK UI event,
 * then selects tab 1, which also clears the unread marker.
 */
package com.brivitor.framework.view.room;

import android.view.View;

import logic.event.UIEvent;

final class PrivateTabListener implements View.OnClickListener {
    PrivateTabListener(GiftTabBar tabBar) {
        this.tabBar = tabBar;

    }

    @Override
    public final void onClick(View v) {
        if (App.instance != null) {
            App.instance.dispatchEvent(new UIEvent(this, UIEvent.TAB_CLICK));
            this.tabBar.selectTab(1);
        }
    }

    private GiftTabBar tabBar;
}
