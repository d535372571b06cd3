/*
 * Routes clicks on the five bottom tab views to MainFrontTabBar.openTab with codes 256 to 260. It
 * skips the call when tabState already equals that tab's number, 1 to 5.
 */
package com.brivitor.framework.view;

import android.view.View;

import com.brivitor.a9513.client.R;

final class FrontTabClickListener implements View.OnClickListener{

	private MainFrontTabBar tabBar;
	
	FrontTabClickListener(MainFrontTabBar tabBar) {
		this.tabBar = tabBar;
	}

    @Override
	public void onClick(View view) {
		// A view with any other id returns without opening anything.
		switch (view.getId()) {
			default:
				return;
			case R.id.tab_first:
				if (this.tabBar.tabState != 1)
					this.tabBar.openTab(256);
				break;
			case R.id.tab_second:
				if (this.tabBar.tabState != 2) {
					this.tabBar.openTab(257);
				}
				break;
			case R.id.tab_third:
				if (this.tabBar.tabState != 3) {
					this.tabBar.openTab(258);
				}
				break;
			case R.id.tab_fourth:
				if (this.tabBar.tabState != 4) {
					this.tabBar.openTab(259);
				}
				break;
			case R.id.tab_fifth:
				if (this.tabBar.tabState != 5) {
					this.tabBar.openTab(260);
				}
				break;
		}
	}
}
