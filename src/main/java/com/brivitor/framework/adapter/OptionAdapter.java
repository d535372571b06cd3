/*
 * Supplies the names in RankNames.RANK_NAMES to a list or spinner, one single-label row per name.
 * getView inflates option_item only when no recycled view is passed. It stores an OptionViewHolder
 * in the row's tag and reads it back on reuse, so findViewById runs once per row view.
 */
package com.brivitor.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivitor.framework.R;

import logic.shared.RankNames;

public final class OptionAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Position n maps straight to element n of this array, and getCount is its length.
	 */
	private String[] items = RankNames.RANK_NAMES;

	
	
	public OptionAdapter(Context context) {
		this.context = context;
	}

	public static void preload() {
		 
	}

	
 
	public final int getCount() {
		return this.items.length;
	}

	public final Object getItem(int position) {
		return this.items[position];
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View view, ViewGroup parent) {
			OptionViewHolder holder = null;
		    if (view == null) {
		        view = LayoutInflater.from(context).inflate(R.layout.option_item,
		                null);
		        holder = new OptionViewHolder();
		        holder.label = (TextView)view.findViewById(R.id.label);
		        view.setTag(holder);
		    } else {
		        holder = (OptionViewHolder) view.getTag();
		    }		    
		
		holder.label.setText(items[position]);
		return  view;
	}
	
	
	

}
