/*
 * Runnable whose run only asks the stored HListView for a new layout.
 */
package com.brivitor.framework.view;

final class LayoutRequester implements Runnable {

	private HListView listView;

	LayoutRequester(HListView listView) {
		this.listView = listView;
	}

	@Override
	public final void run() {
		this.listView.requestLayout();
	}
}
