/*
 * Back button listener for the rank screen that forwards each click to the activity's
 * onBackPressed, like the system back key.
 */
package com.brivitor.framework.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class RankBackClickListener implements OnClickListener {

    private RankActivity rankActivity;

    RankBackClickListener(RankActivity rankActivity2) {
        rankActivity = rankActivity2;
    }

    @Override
    public final void onClick(View v) {
        rankActivity.onBackPressed();
    }


}
