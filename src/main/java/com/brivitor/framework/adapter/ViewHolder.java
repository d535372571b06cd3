/*
 * Holds a row's title, subtitle and price text views and its action button together.
 */
package com.brivitor.framework.adapter;

import android.widget.Button;
import android.widget.TextView;

final class ViewHolder 
{
	TextView titleView;
	TextView subtitleView;
	TextView priceView;
	/** 按钮 */
	Button actionButton;
	
	private ViewHolder(){}

	ViewHolder(byte marker)
	{
		this();
	}
	
}
