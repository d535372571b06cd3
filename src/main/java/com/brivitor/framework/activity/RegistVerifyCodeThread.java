package com.brivitor.framework.activity;

import org.json.JSONObject;

import logic.util.DisplayUtil;

final class RegistVerifyCodeThread extends Thread {

    private Regist registActivity;

    RegistVerifyCodeThread(Regist registActivity2) {
        registActivity = registActivity2;
    }

    @Override
    public final void run() {
        try {
            // 0L and type 10 are passed as they are; RegistHandler forwards type 10 again on
            // success.
            JSONObject jsData = DisplayUtil.requestVerifyCode(0L, registActivity.phone, 10);
            // A null response is reported as a failure without text, so the handler hides the
            // loading view and shows its own failure toast.
            if (jsData != null) {
                int result = jsData.getInt("result");
                if (1 == result) {
                    registActivity.registHandler.obtainMessage(100017,
                            jsData.getString("msg")).sendToTarget();
                } else {
                    registActivity.registHandler.obtainMessage(100018,
                            jsData.getString("msg")).sendToTarget();
                }
            } else {
                registActivity.registHandler.obtainMessage(100018).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // No text reaches RegistHandler, which then shows its own failure toast.
            registActivity.registHandler.obtainMessage(100018).sendToTarget();
        }
    }

}
