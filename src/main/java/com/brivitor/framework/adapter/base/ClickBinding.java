/*
 * Click listener that forwards the item captured at bind time to an ItemClickCallback; only the
 * item reaches the callback.
 */
package com.brivitor.framework.adapter.base;

import android.view.View;

final class ClickBinding implements View.OnClickListener {
	private final ItemClickCallback callback;
	private final Object item;
	private final View view;
	private final Integer position;

	ClickBinding(ItemClickCallback callback, View view, Integer position, Object item) {
		this.callback = callback;
		this.view = view;
		this.position = position;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		this.callback.onItemClicked(this.item);
	}
}
