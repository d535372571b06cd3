/*
 * When the guide's scroll view reports a scroll past its end, hands control to the guide
 * activity's enterMain.
 */
package com.brivitor.framework.activity;

import com.brivitor.framework.view.OnScrollPastEndListener;

final class GuideFinishListener implements OnScrollPastEndListener {

    private Start_Guide guideActivity;

    GuideFinishListener(Start_Guide start_Guide) {
        guideActivity = start_Guide;
    }

    @Override
    public final void onScrollPastEnd() {
        guideActivity.enterMain();
    }


}
