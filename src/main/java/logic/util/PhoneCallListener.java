/*
 * Turns telephony call-state changes into handler messages: 100001 when a call goes off hook,
 * 100003 while ringing, and 100002 two seconds after returning to idle. The idle message is sent
 * only if an off-hook state came first, which callActive records between callbacks.
 */
package logic.util;

import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class PhoneCallListener extends PhoneStateListener {
    private Handler handler = null;
    private boolean callActive = false;

    public PhoneCallListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected final void finalize() {
        // PhoneStateMonitor.stop calls this directly, and clearing handler keeps any later
        // callback from posting messages.
        this.handler = null;
        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
        case TelephonyManager.CALL_STATE_IDLE:
            if (this.handler != null && this.callActive) {
                // Returning to idle after a ringing call that was never answered sends nothing,
                // because callActive is set only on off hook.
                this.handler.sendEmptyMessageDelayed(100002, 2000);
            }
            this.callActive = false;
            break;
        case TelephonyManager.CALL_STATE_OFFHOOK:
            if (this.handler != null) {
                this.handler.sendEmptyMessage(100001);
            }
            this.callActive = true;
            break;
        case TelephonyManager.CALL_STATE_RINGING:
            if (this.handler != null) {
                this.handler.sendEmptyMessage(100003);
            }
            break;
        default:
            break;
        }
        super.onCallStateChanged(state, incomingNumber);
    }
}
