/*
 * Generic list adapter: subclasses build each row in createView, and getView then wires click
 * callbacks registered by child view id. Each registered id found in the row gets a ClickBinding
 * that carries the row's item, so the callback receives the item rather than the view.
 */
package com.brivitor.framework.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseItemAdapter<E> extends BaseAdapter {

	public Context context;

	public List<E> items;

	public LayoutInflater inflater;

	private Map<Integer, ItemClickCallback> callbacks;

	/**
	 * Holds one callback per id, so registering the same id again replaces the earlier one. Rows
	 * already bound keep their old wiring until they are drawn again.
	 */
	public final void setClickCallback(Integer resViewId, ItemClickCallback callback) {
		if (callbacks == null) {
			callbacks = new HashMap<Integer, ItemClickCallback>();
		}
		this.callbacks.put(resViewId, callback);
	}

	public BaseItemAdapter(Context context, List<E> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}
	
	public final void setItems(List<E> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public abstract View createView(int position, View convertView);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = createView(position, convertView);

		Integer pos = Integer.valueOf(position);
		E item = items.get(position);
		if (callbacks != null) {
			// An id that is not present in a row, or that maps to a null callback, is skipped for
			// that row.
			for (Integer resViewId : this.callbacks.keySet()) {
				View subView = view.findViewById(resViewId);
				ItemClickCallback callback = this.callbacks.get(resViewId);

				if ((subView != null) && (callback != null)) {
					ClickBinding binding = new ClickBinding(callback, view, pos,
							item);

					subView.setOnClickListener(binding);
				}
			}
		}

		return view;
	}
}
