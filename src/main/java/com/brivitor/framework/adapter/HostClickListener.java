/*
 * Forwards a click on a row to the owning adapter's listener, passing the row position fixed when
 * this listener was created.
 */
package com.brivitor.framework.adapter;

import android.view.View;

final class HostClickListener implements View.OnClickListener 
{
	private TaskAdapter host;
	/** 条目索引位置 */
	private final int position;

	HostClickListener(TaskAdapter paramHostAdapter, int position)
	{
		this.host = paramHostAdapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) 
	{
		host.listener.onItemSelected(this.position);
	}

}
