/*
 * Runs queryOrder off the UI thread and posts its result string as message 3 to the activity's
 * callbackHandler, which handles it on that handler's thread.
 */
package com.brivitor.framework.activity;

import android.os.Message;

final class AliPayOrderThread extends Thread {

    private Pay_AliPay_One payActivity;

    AliPayOrderThread(Pay_AliPay_One pay_AliPay_One) {
        payActivity = pay_AliPay_One;
    }

    @Override
    public final void run() {
        String order = payActivity.queryOrder();
        Message msg = payActivity.callbackHandler.obtainMessage(3, order);
        payActivity.callbackHandler.sendMessage(msg);
    }


}
