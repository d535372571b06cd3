/*
 * Re-sends the Room_gift's kcData to the page's setGiftKcData function. It does nothing until the
 * script is ready, and nothing when the web view is null.
 */
package com.brivitor.framework.view.room;

final class SetGiftKcDataTask implements Runnable {
    @Override
    public final void run() {
        if (room.isJsReady && room.webView != null) {
            room.webView.loadUrl("javascript:setGiftKcData(" + room.kcData + ")");
        }
    }

    private Room_gift room;

    SetGiftKcDataTask(Room_gift room) {
        this.room = room;
    }

}
