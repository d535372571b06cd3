/*
 * Second click target for the same agreement page: builds an explicit Intent for AgreementActivity
 * with the registration activity as context and starts it without finishing registration.
 */
package com.brivitor.framework.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class RegistAgreementLinkClickListener implements OnClickListener {

    private Regist registActivity;

    RegistAgreementLinkClickListener(Regist registActivity2) {
        registActivity = registActivity2;
    }

    @Override
    public final void onClick(View v) {
        Intent toRegistAgreement = new Intent();
        toRegistAgreement.setClass(registActivity, AgreementActivity.class);
        registActivity.startActivity(toRegistAgreement);
    }


}
