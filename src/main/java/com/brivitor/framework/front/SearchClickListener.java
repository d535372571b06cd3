/*
 * Opens the search screen: the home top bar's left button, wired in HomePage.createView, starts
 * the Search activity from the home page's current activity.
 */
package com.brivitor.framework.front;

import android.content.Intent;
import android.view.View;

import com.brivitor.framework.activity.MainFrontActivity;
import com.brivitor.framework.activity.Search;

final class SearchClickListener implements android.view.View.OnClickListener {
	private HomePage homePage;

	SearchClickListener(HomePage homePage) {
		this.homePage = homePage;
	}

	@Override
	public void onClick(View view) {
		homePage.activity.startActivity(new Intent(
				homePage.activity, Search.class));
	}

}
