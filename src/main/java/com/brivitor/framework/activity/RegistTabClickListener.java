/*
 * Switches the registration screen between its two panels and slides the logo indicator under the
 * chosen tab. selectedTab and indicatorOffset on the activity hold the state between clicks, and
 * highlightTab updates the tab look.
 */
package com.brivitor.framework.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.TranslateAnimation;

final class RegistTabClickListener implements OnClickListener {

    private Regist registActivity;

    private int tabIndex;

    public RegistTabClickListener(Regist registActivity2, int i) {
        registActivity = registActivity2;
        tabIndex = i;
    }

    @Override
    public final void onClick(View v) {
        // Set first because the switch below reads it.
        registActivity.selectedTab = tabIndex;
        // The animation starts at indicatorOffset, the previous end offset; for example, with
        // logoWidth 100, tab 1 ends at 100.
        TranslateAnimation animation = new TranslateAnimation(registActivity.indicatorOffset,
                tabIndex * registActivity.logoWidth, 0, 0);
        registActivity.indicatorOffset = tabIndex * registActivity.logoWidth;
        Regist.highlightTab(registActivity, tabIndex);
        animation.setFillAfter(true); // True:图片停在动画结束位置
        // Zero duration makes the move instant, and fill-after keeps the view at the end offset.
        animation.setDuration(0);
        registActivity.logoView.startAnimation(animation);

        // Only tabs 0 and 1 have panels; any other index leaves visibility as it was.
        switch (registActivity.selectedTab) {
            case 0:
                registActivity.panelOne.setVisibility(View.VISIBLE);
                registActivity.panelTwo.setVisibility(View.GONE);
                break;
            case 1:
                registActivity.panelOne.setVisibility(View.GONE);
                registActivity.panelTwo.setVisibility(View.VISIBLE);
                break;
        }
    }


}
