/*
 * Lists goods by id only: each row shows the item's comid, turned into text with String.valueOf.
 */
package com.brivitor.framework.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brivitor.a9513.client.R;
import com.brivitor.framework.adapter.base.BaseItemAdapter;

import java.util.List;

import logic.util.DisplayUtil;
import logic.vo.GoodVo;

public final class GoodIdAdapter extends BaseItemAdapter<GoodVo> 
{
	public GoodIdAdapter(Context paramContext, List<GoodVo> paramList)
	{
		super(paramContext, paramList);
	}

	public View createView(int position, View convertView)
	{
		if (convertView == null)
		{
			convertView = this.inflater.inflate(R.layout.good_index_item, null);
		}
		TextView comided = (TextView)DisplayUtil.findView(convertView, R.id.good_index_id);
		GoodVo goodVo = items.get(position);
		// A null item leaves the row's previous text in place, which a recycled row may still
		// hold.
		if (goodVo != null)
			comided.setText(String.valueOf(goodVo.getComid()));
		return convertView;
	}

}
