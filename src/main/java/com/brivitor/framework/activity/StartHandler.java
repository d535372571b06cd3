/*
 * Passes every message to the Start activity's own handleMessage, so all handling lives there.
 */
package com.brivitor.framework.activity;

import android.os.Handler;
import android.os.Message;

final class StartHandler extends Handler {

    private Start startActivity;

    StartHandler(Start start) {
        startActivity = start;
    }

    @Override
    public final void handleMessage(Message msg) {
        startActivity.handleMessage(msg);
    }


}
