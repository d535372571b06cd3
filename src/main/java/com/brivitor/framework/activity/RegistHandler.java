/*
 * Reacts on the handler's thread to registration and verify-code results, hiding the loading view
 * first for every message. Success finishes the current AppDisplay activity if any, opens RegistOk
 * and closes registration; a verify-code reply with text opens VerifyCodeActivity with the code
 * and phone. Failures toast the server text or a fallback string.
 */
package com.brivitor.framework.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.brivitor.framework.view.room.AppDisplay;

import logic.util.DisplayUtil;

final class RegistHandler extends Handler {

    private Regist registActivity;

    RegistHandler(Regist registActivity2) {
        registActivity = registActivity2;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Runs before the switch, so even unmatched message codes clear the loading view.
        registActivity.hideLoading();
        String message;
        switch (msg.what) {
            case 100009:
                DisplayUtil.showToast(registActivity, R.string.register_success);
                if (AppDisplay.current != null) {
                    AppDisplay.current.activity.finish();
                }
                Intent regist_ok = new Intent();
                regist_ok.setClass(registActivity, RegistOk.class);
                registActivity.startActivity(regist_ok);
                registActivity.finish();
                break;
            case 100010:
                String errorMsg = (String) msg.obj;
                if (msg.obj != null) {
                    // A non-null but empty error text shows no toast at all; only a null obj gets
                    // the fallback string.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        DisplayUtil.showToast(registActivity, errorMsg);
                    }
                } else {
                    DisplayUtil.showToast(registActivity, R.string.register_failed);
                }
                break;
            case 100017:
                if (msg.obj != null) {
                    message = (String) msg.obj;
                    if (!TextUtils.isEmpty(message)) {
                        // Nothing opens if either the returned text or the stored phone is empty.
                        if (!TextUtils.isEmpty(registActivity.phone)) {
                            Intent intent3 = new Intent();
                            intent3.setClass(registActivity, VerifyCodeActivity.class);
                            intent3.putExtra("verify_code", message);
                            intent3.putExtra("phone", registActivity.phone);
                            // Type 10 matches the type passed when the code was requested.
                            intent3.putExtra("type", 10);
                            registActivity.startActivity(intent3);
                        }
                    }
                }
                break;
            case 100018:
                if (msg.obj != null) {
                    message = (String) msg.obj;
                    if (!TextUtils.isEmpty(message)) {
                        DisplayUtil.showToast(registActivity, message);
                    }
                } else {
                    DisplayUtil.showToast(registActivity, R.string.verify_code_failed);
                }
                break;
        }
    }


}
