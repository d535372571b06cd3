package com.brivitor.framework.view;

import android.database.DataSetObserver;

/**
 * This class is a specialization of the {@link DataSetObserver} so that we can
 * be sure to receive the callbacks when the list changes.
 */
final class HListDataObserver extends DataSetObserver {
	
	private HListView listView;
	
	HListDataObserver(HListView listView) {
		this.listView = listView;
	}
	
	@Override
	public final void onChanged() {
		// Locks the list view, the same lock onScroll uses for nextX.
		synchronized (this.listView) {
			HListView.updateItems(listView);
		}
		this.listView.invalidate();
		this.listView.requestLayout();
	}

	@Override
	public final void onInvalidated() {
		// An invalidated data set resets the list before it is redrawn.
		this.listView.reset();
		this.listView.invalidate();
		this.listView.requestLayout();
	}

}
