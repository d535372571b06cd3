/*
 * Close button listener that finishes the registration activity on click, with no confirmation or
 * state saved first.
 */
package com.brivitor.framework.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class RegistCloseClickListener implements OnClickListener {

    private Regist registActivity;

    RegistCloseClickListener(Regist registActivity2) {
        registActivity = registActivity2;
    }

    @Override
    public final void onClick(View v) {
        registActivity.finish();
    }


}
