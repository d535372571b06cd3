/*
 * Attaches a PhoneCallListener to the system TelephonyManager between start and stop, so
 * call-state messages reach the given handler. stop needs an earlier start, since telephonyManager
 * is only set in start.
 */
package logic.util;

import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;

public final class PhoneStateMonitor
{
  private Context context = null;
  private Handler handler = null;
  private TelephonyManager telephonyManager = null;
  private PhoneCallListener phoneListener = null;
  
  public PhoneStateMonitor(Context c, Handler h)
  {
    this.context = c;
    this.handler = h;
  }
  
  @Override
  protected final void finalize()
  {
    this.context = null;
    this.handler = null;
    this.telephonyManager = null;
    this.phoneListener = null;
    try
    {
      super.finalize();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }
  
  public final void start()
  {
    this.telephonyManager = ((TelephonyManager)this.context.getSystemService("phone"));
    this.phoneListener = new PhoneCallListener(this.handler);
    // 32 is PhoneStateListener.LISTEN_CALL_STATE, so only call-state changes are delivered.
    this.telephonyManager.listen(this.phoneListener, 32);
  }
  
  public final void stop()
  {
    // Event mask 0, LISTEN_NONE, detaches the listener before its handler reference is cleared.
    this.telephonyManager.listen(this.phoneListener, 0);
    this.handler = null;
    if (this.phoneListener != null) {
      this.phoneListener.finalize();
    }
    this.phoneListener = null;
  }
}
