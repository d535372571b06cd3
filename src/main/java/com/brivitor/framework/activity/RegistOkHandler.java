/*
 * Finishes the RegistOk screen when message 100006 arrives on its handler's thread; all other
 * messages are ignored.
 */
package com.brivitor.framework.activity;

import android.os.Handler;
import android.os.Message;

final class RegistOkHandler extends Handler {

    private RegistOk registOkActivity;

    RegistOkHandler(RegistOk registOkActivity2) {
        registOkActivity = registOkActivity2;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 100006:
                registOkActivity.finish();
                break;

        }
    }


}
