/*
 * Keeps the two radio groups on the payment screen mutually exclusive: checking one clears the
 * other and wipes the typed amount. It shares the checking flag and checkMode with the activity;
 * checkMode 1 makes a change also clear the group that fired it, and checkMode is reset to 0 after
 * every guarded pass.
 */
package com.brivitor.framework.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

public final class PayTypeCheckListener implements OnCheckedChangeListener {

    private Pay_AliPay_One payActivity;

    public PayTypeCheckListener(Pay_AliPay_One pay_AliPay_One) {
        payActivity = pay_AliPay_One;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Runs on every change, including the nested ones that clearCheck fires, so choosing a
        // preset always empties the custom amount.
        payActivity.amountEdit.setText("");
        // checking guards against re-entry caused by clearCheck()
        if (!payActivity.checking) {
            payActivity.checking = true;
            // The soft keyboard is hidden only in mode 0.
            if (payActivity.checkMode == 0) {
                InputMethodManager inputMethodManager = (InputMethodManager) payActivity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(payActivity.getWindow()
                            .getDecorView().getWindowToken(), 0);
                }
            }
            if (group == payActivity.payTypeGroup) {
                if (payActivity.checkMode == 1) {
                    payActivity.payTypeGroup.clearCheck();
                }
                payActivity.amountGroup.clearCheck();
            }else if (group == payActivity.amountGroup) {
                if (payActivity.checkMode == 1) {
                    payActivity.amountGroup.clearCheck();
                }
                payActivity.payTypeGroup.clearCheck();
            }
            // Cleared only after both clears, so later user changes are handled again.
            payActivity.checking = false;
            payActivity.checkMode = 0;
        }

    }

}
