/*
 * Handles taps on the video area, and every tap is broadcast as VIDEO_CLICK. In full screen a tap
 * also reveals the chat input. Otherwise it closes open popups and buy panels, then toggles the
 * close and exit buttons against the roomer bar and the barrage panel.
 */
package com.brivitor.framework.view.room;

import android.view.View;

import logic.event.UIEvent;

final class RoomLayoutClickListener implements View.OnClickListener {
    private RoomView owner;

    RoomLayoutClickListener(RoomView parent) {
        this.owner = parent;
    }

    @Override
    public final void onClick(View v) {
        if(AppDisplay.app != null) {
            if(AppDisplay.fullScreen) {
                // Full screen skips the popup cleanup and the control toggle below.
                this.owner.sideBar.setVisibility(View.VISIBLE);
                AppDisplay.app.dispatchEvent(new UIEvent(this, UIEvent.VIDEO_CLICK));
            } else {
                AppDisplay.app.dispatchEvent(new UIEvent(this, UIEvent.VIDEO_CLICK));
                // Visibility 0 is VISIBLE and 8 is GONE, so outside full screen a tap removes any
                // open overlay from the layout.
                if(this.owner.popupView != null && this.owner.popupView.getVisibility() == 0) {
                    this.owner.popupView.setVisibility(8);
                }

                if(this.owner.buyPanel != null && this.owner.buyPanel.getVisibility() == 0) {
                    this.owner.buyPanel.setVisibility(8);
                }

                if(this.owner.secondBuyPanel != null && this.owner.secondBuyPanel.getVisibility() == 0) {
                    this.owner.secondBuyPanel.setVisibility(8);
                }

                // The close button's visibility acts as the toggle state for the whole control
                // set.
                if(this.owner.closeButton.getVisibility() == 0) {
                    this.owner.closeButton.setVisibility(4);
                    this.owner.exitButton.setVisibility(4);
                    if(this.owner.roomerView != null) {
                        // The barrage panel is shown only when a roomer bar exists to take its
                        // place.
                        this.owner.roomerView.setVisibility(8);
                        this.owner.sidePanel.setVisibility(0);
                    }
                } else {
                    this.owner.closeButton.setVisibility(0);
                    this.owner.exitButton.setVisibility(0);
                    this.owner.sidePanel.setVisibility(8);
                    if(AppDisplay.app != null) {
                        // The roomer bar is null before READY setup or when the roomer name was
                        // empty; showRoomer(true) tries to create it visible.
                        if(this.owner.roomerView == null) {
                            this.owner.showRoomer(true);
                        } else {
                            this.owner.roomerView.setVisibility(0);
                        }
                    }
                }
            }
        }

    }
}
