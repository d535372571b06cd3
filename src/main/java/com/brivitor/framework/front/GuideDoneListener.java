/*
 * Ends the three-screen first-run guide on the home page. A click on the third overlay hides all
 * three overlays, then shows the loading dialog that HomePage.createView holds back while the
 * guide is up.
 */
package com.brivitor.framework.front;

import android.view.View;

import com.brivitor.framework.floating.LoadingHelper;

final class GuideDoneListener implements android.view.View.OnClickListener {
	private HomePage homePage;

	GuideDoneListener(HomePage homePage) {
		this.homePage = homePage;
	}

	@Override
	public final void onClick(View v) {
		homePage.modal1.setVisibility(View.GONE);
		homePage.modal2.setVisibility(View.GONE);
		homePage.modal3.setVisibility(View.GONE);
		// -----------------------------------显示对话框-----------------------------------
		LoadingHelper
				.getInstance(homePage.activity).show();
	}

}
