package com.brivitor.framework.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class RegistActionClickListener implements OnClickListener {

    private Regist registActivity;

    RegistActionClickListener(Regist registActivity2) {
        registActivity = registActivity2;
    }

    @Override
    public final void onClick(View v) {
        // All next-step logic lives in Regist.requestVerifyCode; this only forwards the click.
        Regist.requestVerifyCode(registActivity);
    }


}
