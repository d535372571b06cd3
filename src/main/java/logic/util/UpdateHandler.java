/*
 * Hands every message to UpdateManager.handleUpdateMessage on this handler's looper thread.
 */
package logic.util;

import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler
{
  private UpdateManager owner = null;
  
  UpdateHandler(UpdateManager owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void handleMessage(Message m)
  {
    this.owner.handleUpdateMessage(m);
  }
}
