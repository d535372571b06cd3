/*
 * Reports registration results on the handler's thread after hiding the loading view. Message
 * 100009 finishes the current AppDisplay activity if one is set, opens the main screen and toasts
 * success; 100010 toasts the server text or, when none came, a failure string.
 */
package com.brivitor.framework.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.brivitor.framework.view.room.AppDisplay;

import logic.util.DisplayUtil;

final class UserRegisterHandler extends Handler {

    private UserRegisterActivity userRegisterActivity;

    UserRegisterHandler(UserRegisterActivity userRegisterActivity2) {
        userRegisterActivity = userRegisterActivity2;
    }

    @Override
    public final void handleMessage(Message msg) {
        userRegisterActivity.hideLoading();
        String message = null;
        switch (msg.what) {
            case 100009:
                if (AppDisplay.current != null) {
                    AppDisplay.current.activity.finish();
                }
                // openMainFront runs before the toast, which still uses this activity as its
                // context.
                UserRegisterActivity.openMainFront(userRegisterActivity);
                DisplayUtil.showToast(userRegisterActivity, R.string.register_success);
                break;
            case 100010:
                if (msg.obj != null) {
                    message = (String) msg.obj;
                    // Empty server text shows no toast.
                    if (!TextUtils.isEmpty(message)) {
                        DisplayUtil.showToast(userRegisterActivity, message);
                    }
                } else {
                    DisplayUtil.showToast(userRegisterActivity, R.string.register_failed);
                }
                break;

        }
    }


}
