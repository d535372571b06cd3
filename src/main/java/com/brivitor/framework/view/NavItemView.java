/*
 * A clickable navigation tab label that tags itself with its nav index and passes that index to a
 * listener when tapped. bind must run after inflation because it writes to the label found in
 * onFinishInflate.
 */
package com.brivitor.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivitor.a9513.client.R;

import logic.vo.NavVo;

public class NavItemView extends RelativeLayout implements View.OnClickListener{
	
	private TextView nameView;
	private Context context;
	
	private OnPageSelectedListener listener;
	

	public final void setListener(OnPageSelectedListener listener) {
		this.listener = listener;
	}

	public final void bind(NavVo item){
		
		if(item!=null){
			
			nameView.setText(item.getNavName());
			// The tag stored here, boxed as an Integer, is what onClick casts back and sends to
			// the listener.
			this.setTag(item.getIndex());
			
			// Index 0 starts highlighted; other items keep their inflated text colour.
			if(item.getIndex()==0){
				nameView.setTextColor(this.context.getResources().getColor(R.color.nav_item_selected_color));
			}
			
		}
		
	}

	public NavItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Only this constructor registers the click handler, so items built with the one-argument
		// constructor do not react to taps.
		this.setOnClickListener(this);
	}
	
	public NavItemView(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		nameView = (TextView) findViewById(R.id.nav_item_name);
	}

	@Override
	public void onClick(View v) {
		// This item is highlighted on every tap, before the listener runs.
		nameView.setTextColor(this.context.getResources().getColor(R.color.nav_item_selected_color));
		if(listener!=null){
			// Requires bind to have set an Integer tag; with no tag the value is null and unboxing
			// throws.
			listener.onPageSelected((Integer) v.getTag());
		}
	}

}
