package com.brivitor.framework.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class RegistOkFinishClickListener implements OnClickListener {

    private RegistOk registOkActivity;

    RegistOkFinishClickListener(RegistOk registOk) {
        registOkActivity = registOk;
    }

    @Override
    public final void onClick(View v) {
        // Leaving this screen goes through RegistOk.enterMain rather than a plain finish().
        RegistOk.enterMain(registOkActivity);
    }


}
