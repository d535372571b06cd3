package com.brivitor.framework.activity;

import android.view.View;
import android.view.View.OnClickListener;

import logic.util.AppUtils;

final class ResetPwdSendClickListener implements OnClickListener {

    private ResetPwdActivity resetPwdActivity;

    ResetPwdSendClickListener(ResetPwdActivity resetPwdActivity2) {
        resetPwdActivity = resetPwdActivity2;
    }

    @Override
    public final void onClick(View v) {
        // Hides the keyboard of the parent activity, not this one, before submitting the password.
        AppUtils.hideKeyboard(resetPwdActivity.getParent());
        ResetPwdActivity.submitPassword(resetPwdActivity);
    }


}
