/*
 * Drives the main screen's bottom tab bar. bindViews finds the five tab views and the badge and
 * gives the tabs one shared click listener, and openTab swaps the activity's page by tab code. The
 * selectTab methods record tabState and set the highlighted icons. The click listener reads
 * tabState to skip reopening the current tab, and MainFrontHandler uses the static activity for
 * its toasts.
 */
package com.brivitor.framework.view;

import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitor.a9513.client.R;
import com.brivitor.framework.activity.MainFrontActivity;
import com.brivitor.framework.front.HomePage;
import com.brivitor.framework.front.MessagePage;
import com.brivitor.framework.front.ToolsPage;
import com.brivitor.framework.front.UserCenterPage;
import logic.session.LoginManager;
import logic.shared.GlobalState;
import logic.util.AppUtils;
import logic.util.DisplayUtil;

public final class MainFrontTabBar {

    private View.OnClickListener tabClickListener = new FrontTabClickListener(
            this);
    /**
     * Number of the highlighted tab, 1, 2, 4 or 5 as set by the selectTab methods, and 0 until one
     * of them runs.
     */
    int tabState;
    private ImageView tabFirst;
    private ImageView tabSecond;
    private View tabThird;
    private ImageView tabFourth;
    private ImageView tabFifth;
    private TextView badgeView;
    /**
     * Static, so it is shared by every instance and overwritten by each constructor call.
     */
    static  MainFrontActivity activity;
    private LoginManager accountManager;
    private Handler handler =  new MainFrontHandler();
    private View rootView;
	
	public MainFrontTabBar(MainFrontActivity act, View view) {
		MainFrontTabBar.activity = act;
        this.rootView = view;
        accountManager = new LoginManager(MainFrontTabBar.activity, handler);

        DisplayMetrics metrics = AppUtils.getActivityMetrics(activity);
        int windWidh = metrics.widthPixels;
	}

    /**
     * Must run before the selectTab methods and updateBadge, which use the views found here.
     */
    public final void bindViews() {
        tabFirst = (ImageView) rootView.findViewById(R.id.tab_first);
        tabSecond = (ImageView) rootView.findViewById(R.id.tab_second);
        badgeView =  (TextView) rootView.findViewById(R.id.badge);
        tabThird = rootView.findViewById(R.id.tab_third);
        tabFourth =  (ImageView) rootView.findViewById(R.id.tab_fourth);
        tabFifth = (ImageView) rootView.findViewById(R.id.tab_fifth);
        updateBadge();
        tabFirst.setOnClickListener(tabClickListener);
        tabSecond.setOnClickListener(tabClickListener);
        tabThird.setOnClickListener(tabClickListener);
        tabFourth.setOnClickListener(tabClickListener);
        tabFifth.setOnClickListener(tabClickListener);
    }

    public final void openTab(int paramInt) {
        // The activity stack is cleared before every switch, including codes that switch nothing.
        activity.clearActivityStack();
        switch (paramInt) {
            case 256:
                HomePage homePage = HomePage.getInstance(activity);
                activity.switchPage(homePage);
                break;
			case 257:
				// Opening the message page resets the pending count to zero and saves it before
				// the page is shown.
				GlobalState.pendingCount = 0;
				DisplayUtil.savePendingCount(activity,  GlobalState.pendingCount);
				MessagePage page = MessagePage.getInstance(activity);
				activity.switchPage(page);
				break;
			case 259:
				ToolsPage toolsPage = ToolsPage.getInstance(activity);
				activity.switchPage(toolsPage);
				break;
			case 260:
                // The user centre opens only when ensureLoggedIn returns true; otherwise no page
                // is switched.
                if (accountManager.ensureLoggedIn()) {
                    UserCenterPage userCenterPage = UserCenterPage.getInstance(activity);
                    activity.switchPage(userCenterPage);
                }
                break;
            // Codes other than 256, 257, 259 and 260 switch no page.
            default:
                break;
        }
    }

    /**
     * Each selectTab method sets every tab icon except the third, so one of the four shows its
     * hover image.
     */
    public final void selectTabOne() {
        tabState = 1;
        tabFirst.setImageResource(R.drawable.tab_icon_home_hover);
        tabSecond.setImageResource(R.drawable.tab_icon_msg);
        tabFourth.setImageResource(R.drawable.tab_icon_tools_normal);
        tabFifth.setImageResource(R.drawable.tab_icon_user_normal);
    }

    public final void selectTabTwo() {
        tabState = 2;
        tabFirst.setImageResource(R.drawable.tab_icon_home_normal);
        tabSecond.setImageResource(R.drawable.tab_icon_msg_hover);
        tabFourth.setImageResource(R.drawable.tab_icon_tools_normal);
        tabFifth.setImageResource(R.drawable.tab_icon_user_normal);
    }

    public final void selectTabFour() {
        tabState = 4;
        tabFirst.setImageResource(R.drawable.tab_icon_home_normal);
        tabSecond.setImageResource(R.drawable.tab_icon_msg);
        tabFourth.setImageResource(R.drawable.tab_icon_tools_hover);
        tabFifth.setImageResource(R.drawable.tab_icon_user_normal);
    }

    public final void selectTabFive() {
        tabState = 5;
        tabFirst.setImageResource(R.drawable.tab_icon_home_normal);
        tabSecond.setImageResource(R.drawable.tab_icon_msg);
        tabFourth.setImageResource(R.drawable.tab_icon_tools_normal);
        tabFifth.setImageResource(R.drawable.tab_icon_user_hover);
    }

    /**
     * Shows the badge with the pending count when it is above zero, so 3 displays "3". The badge
     * is hidden for zero or negative counts.
     */
    public final void updateBadge() {
        if (GlobalState.pendingCount > 0) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(new StringBuilder(String.valueOf(GlobalState.pendingCount)).toString());
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    /**
     * The pages call this when they are shown, refreshed or left; it brings the badge up to date.
     */
    public final void onHide() {
        updateBadge();
    }

}
