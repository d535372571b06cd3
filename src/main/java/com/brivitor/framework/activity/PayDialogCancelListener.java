/*
 * Dialog button listener for the payment screen that cancels the dialog, then dismisses the
 * progress indicator only when the static roomId is positive.
 */
package com.brivitor.framework.activity;

import android.content.DialogInterface;

final class PayDialogCancelListener implements DialogInterface.OnClickListener {

    private Pay_AliPay_One payActivity;

    PayDialogCancelListener(Pay_AliPay_One pay_AliPay_One) {
        payActivity = pay_AliPay_One;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        if (Pay_AliPay_One.roomId > 0) {
            payActivity.dismissProgress();
        }
    }


}
