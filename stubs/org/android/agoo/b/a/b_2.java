// Stand-in for agoo's async HTTP response handler (obfuscated name b_2): the request runner reports from its
// worker thread, and the result is delivered through c (a Handler) to onSuccess or onFailure on the thread
// that made this handler, which needs a Looper.
package org.android.agoo.b.a;

import android.os.Message;

public abstract class b_2 {

    private static final int SUCCESS = 0;
    private static final int FAILURE = 1;

    private final c deliverer = new c(this);

    public abstract void onSuccess(int statusCode, String body);

    public abstract void onFailure(Throwable error);

    public final void sendSuccess(int statusCode, String body) {
        deliverer.sendMessage(deliverer.obtainMessage(SUCCESS, statusCode, 0, body));
    }

    public final void sendFailure(Throwable error) {
        deliverer.sendMessage(deliverer.obtainMessage(FAILURE, error));
    }

    final void a(Message msg) {
        if (msg.what == SUCCESS) {
            onSuccess(msg.arg1, (String) msg.obj);
        } else {
            onFailure((Throwable) msg.obj);
        }
    }
}
