/*
 * Click handler attached by GiftOverlayView. It dispatches OVERLAY_CLICK through App.instance with
 * the overlay, not the clicked view, as the event source, so receivers can identify the overlay.
 */
package com.brivitor.framework.view.room;

import android.view.View;

import logic.event.UIEvent;

/**
 * 遮罩层点击事件监听器对象
 */
final class OverlayClickListener implements View.OnClickListener {
    /**
     * 构造函数
     *
     * @param overlay 遮罩层对象
     */
    OverlayClickListener(GiftOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onClick(View v) {
        App.instance.dispatchEvent(new UIEvent(overlay, UIEvent.OVERLAY_CLICK));
    }

    private GiftOverlayView overlay;
}
