/*
 * Opens AgreementActivity from the registration screen on each click, using an explicit Intent
 * with the registration activity as context, without finishing registration.
 */
package com.brivitor.framework.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class RegistAgreementClickListener implements OnClickListener {

    private Regist registActivity;

    RegistAgreementClickListener(Regist registActivity2) {
        registActivity = registActivity2;
    }

    @Override
    public final void onClick(View v) {
        Intent toRegistAgreement = new Intent();
        toRegistAgreement.setClass(registActivity, AgreementActivity.class);
        registActivity.startActivity(toRegistAgreement);
    }


}
