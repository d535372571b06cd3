/*
 * Runs the first step of the home-page guide: a click on the first overlay hides it and the third
 * overlay, and reveals the second.
 */
package com.brivitor.framework.front;

import android.view.View;

final class GuideOneListener implements android.view.View.OnClickListener {
	private HomePage homePage;

	GuideOneListener(HomePage homePage) {
		this.homePage = homePage;
	}

	@Override
	public final void onClick(View v) {
		homePage.modal1.setVisibility(View.GONE);
		homePage.modal3.setVisibility(View.GONE);
		homePage.modal2.setVisibility(View.VISIBLE);
	}

}
