/*
 * Forwards clicks on the toggle icon to the room circle view, so both trigger the circle's click
 * handler.
 */
package com.brivitor.framework.floating;

import android.view.View;

final class CircleClickListener implements View.OnClickListener {

	private LoadingHelper floatingWindow;

	CircleClickListener(LoadingHelper window) {
		floatingWindow = window;
	}

	@Override
	public void onClick(View view) {
		floatingWindow.circleView.performClick();
	}
}
