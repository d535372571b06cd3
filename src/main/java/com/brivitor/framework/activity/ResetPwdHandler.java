/*
 * Shows the reset-password outcome on the handler's thread after hiding the loading view. Message
 * 100021 with server text goes to the main screen and toasts that text; without text it only
 * toasts the success string. Message 100022 toasts the server text or a failure string.
 */
package com.brivitor.framework.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import logic.util.DisplayUtil;

final class ResetPwdHandler extends Handler {

    private ResetPwdActivity resetPwdActivity;

    ResetPwdHandler(ResetPwdActivity resetPwdActivity2) {
        resetPwdActivity = resetPwdActivity2;
    }

    @Override
    public final void handleMessage(Message msg) {
        resetPwdActivity.hideLoading();
        String message = null;
        switch (msg.what) {
            case 100021:
                if (msg.obj != null) {
                    ResetPwdActivity.goToMain(resetPwdActivity);
                    message = (String) msg.obj;
                    DisplayUtil.showToast(resetPwdActivity, message);
                } else {
                    DisplayUtil.showToast(resetPwdActivity, R.string.reset_password_success);
                }
                break;
            case 100022:
                if (msg.obj != null) {
                    message = (String) msg.obj;
                    // Empty server text shows nothing.
                    if (!TextUtils.isEmpty(message)) {
                        DisplayUtil.showToast(resetPwdActivity, message);
                    }
                } else {
                    DisplayUtil.showToast(resetPwdActivity, R.string.reset_password_failed);
                }
                break;

        }
    }


}
