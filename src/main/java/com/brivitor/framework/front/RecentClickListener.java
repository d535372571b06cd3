/*
 * Opens the recent screen: the home top bar's right button, wired in HomePage.createView, starts
 * RecentActivity from the activity the home page is currently bound to.
 */
package com.brivitor.framework.front;

import android.content.Intent;
import android.view.View;

import com.brivitor.framework.activity.MainFrontActivity;
import com.brivitor.framework.activity.RecentActivity;

final class RecentClickListener implements android.view.View.OnClickListener {
	private HomePage homePage;

	RecentClickListener(HomePage homePage) {
		this.homePage = homePage;
	}

	@Override
	public void onClick(View view) {
		homePage.activity.startActivity(new Intent(
				homePage.activity, RecentActivity.class));
	}

}
