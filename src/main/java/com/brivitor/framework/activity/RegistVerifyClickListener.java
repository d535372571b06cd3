/*
 * Submit button listener that hides the keyboard and calls submitRegister, at most once per two
 * seconds.
 */
package com.brivitor.framework.activity;

import android.view.View;
import android.view.View.OnClickListener;

import logic.util.AppUtils;

final class RegistVerifyClickListener implements OnClickListener {

    private Regist registActivity;

    RegistVerifyClickListener(Regist registActivity2) {
        registActivity = registActivity2;

    }

    @Override
    public final void onClick(View v) {
        // lastClickTime changes only when a click passes, so a click 1500 ms after the last
        // accepted one is dropped.
        if (System.currentTimeMillis() - registActivity.lastClickTime > 2000) {
            registActivity.lastClickTime = System.currentTimeMillis();
            AppUtils.hideKeyboard(registActivity);
            Regist.submitRegister(registActivity);
        }

    }


}
