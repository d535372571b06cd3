/*
 * Sends the reset-password request off the UI thread and turns the JSON reply into a message for
 * the activity's resetPwdHandler: result 1 becomes 100021, any other result 100022, both carrying
 * the msg text.
 */
package com.brivitor.framework.activity;

import org.json.JSONObject;

import logic.util.DisplayUtil;

final class ResetPwdThread extends Thread {

    /**
     * Passed as the third request argument, separate from the activity's own verifyCode field
     * passed second.
     */
    private final String verifyCode;

    private ResetPwdActivity resetPwdActivity;

    ResetPwdThread(ResetPwdActivity resetPwdActivity2, String verifyCode2) {
        resetPwdActivity = resetPwdActivity2;
        this.verifyCode = verifyCode2;
    }

    @Override
    public final void run() {
        try {
            JSONObject jsData = DisplayUtil.resetPassword(resetPwdActivity.phone,
                    resetPwdActivity.verifyCode, this.verifyCode);
            // A null response is reported as a failure without text, so the handler shows its own
            // failure toast.
            if (jsData != null) {
                // A reply lacking result or msg makes org.json throw JSONException, which the
                // catch below reports as a failure.
                int result = jsData.getInt("result");
                if (1 == result) {
                    resetPwdActivity.resetPwdHandler.obtainMessage(100021,
                            jsData.getString("msg")).sendToTarget();
                } else {
                    resetPwdActivity.resetPwdHandler.obtainMessage(100022,
                            jsData.getString("msg")).sendToTarget();
                }
            } else {
                resetPwdActivity.resetPwdHandler.obtainMessage(100022).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // No text makes ResetPwdHandler show its own failure toast.
            resetPwdActivity.resetPwdHandler.obtainMessage(100022).sendToTarget();
        }
    }

}
