/*
 * Runs the second step of the home-page guide: a click on the second overlay hides the first two
 * and reveals the third, which GuideDoneListener closes.
 */
package com.brivitor.framework.front;

import android.view.View;

final class GuideTwoListener implements android.view.View.OnClickListener {
	private HomePage homePage;

	GuideTwoListener(HomePage homePage) {
		this.homePage = homePage;
	}

	@Override
	public final void onClick(View v) {
		homePage.modal1.setVisibility(View.GONE);
		homePage.modal2.setVisibility(View.GONE);
		homePage.modal3.setVisibility(View.VISIBLE);
	}

}
