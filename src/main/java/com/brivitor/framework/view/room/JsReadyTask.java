/*
 * Runs when the gift web page reports its script ready. It marks the Room_gift as ready so later
 * tasks may call into the page. It then pushes the sizing, gift data, kcData when present, the
 * room owner as a sender, the local player's money and every queued sender. The ready flag is set
 * even when the web view is null, and the queue is drained front to back so each queued player is
 * sent once.
 */
package com.brivitor.framework.view.room;

import logic.util.GiftManager;
import logic.vo.room.Player;

final class JsReadyTask implements Runnable {
	JsReadyTask(Room_gift.GiftJavaScriptInterface jsInterface) {
		this.jsInterface = jsInterface;
	}

	@Override
    public final void run() {
        // Set first, so tasks run after this treat the page as ready.
        jsInterface.outer.isJsReady = true;
        if (jsInterface.outer.webView != null) {
            jsInterface.outer.webView.loadUrl("javascript:setSize()");
            // responseJson is inserted as a raw JavaScript expression, so it must hold a valid
            // JSON value.
            jsInterface.outer.webView.loadUrl("javascript:setGiftData(" + GiftManager.responseJson + ")");
            if (jsInterface.outer.kcData != null) {
                jsInterface.outer.webView.loadUrl("javascript:setGiftKcData(" + jsInterface.outer.kcData + ")");
            }
            if (jsInterface.outer.room != null) {
                jsInterface.outer.webView.loadUrl("javascript:addSender({\"name\":\"" + AddSenderTask.escapeJs(jsInterface.outer.room.roomerName) + "\",\"idx\":\"" + AddSenderTask.escapeJs(jsInterface.outer.room.roomidx) + "\"})");
                if (jsInterface.outer.room.playerManager != null && jsInterface.outer.room.playerManager.localPlayer != null) {
                    jsInterface.outer.webView.loadUrl("javascript:updataMoney(" + jsInterface.outer.room.playerManager.localPlayer.money + ")");
                }
            }
            while (jsInterface.outer.addPlayer.size() > 0) {
                Player player = jsInterface.outer.addPlayer.remove(0);
                jsInterface.outer.webView.loadUrl("javascript:addSender({\"name\":\"" + AddSenderTask.escapeJs(player.userNameUnescape) + "\",\"idx\":\"" + AddSenderTask.escapeJs(player.idx) + "\"})");
            }
        }
	}

	    private Room_gift.GiftJavaScriptInterface jsInterface;
}
