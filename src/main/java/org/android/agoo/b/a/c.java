/*
 * Forwards each received message to the b_2 passed in, on this Handler's looper thread.
 */
package org.android.agoo.b.a;

import android.os.Handler;
import android.os.Message;

final class c extends Handler {
  private b_2 a = null;

  c(b_2 handler) {
    this.a = handler;
  }

  @Override
  public final void handleMessage(Message paramMessage) {
    this.a.a(paramMessage);
  }
}
