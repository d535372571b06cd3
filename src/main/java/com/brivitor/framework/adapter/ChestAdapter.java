/*
 * Fills grid cells for chest goods with an icon, name, first price entry and description. The icon
 * is not loaded from a URL but looked up by name as a drawable packaged with the app.
 */
package com.brivitor.framework.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitor.a9513.client.R;
import com.brivitor.framework.adapter.base.BaseItemAdapter;

import java.util.List;

import logic.util.DisplayUtil;
import logic.vo.GoodVo;

public final class ChestAdapter extends BaseItemAdapter<GoodVo> 
{
	private Context context4;

	public ChestAdapter(Context context, List<GoodVo> items)
	{
		super(context, items);
		context4 = context;
	}

	public View createView(int position, View convertView)
	{
		if (convertView == null)
			convertView = this.inflater.inflate(R.layout.room_bag_gift_item, null);
		ImageView imageView = (ImageView)DisplayUtil.findView(convertView, R.id.room_bag_gift_id);
		TextView nameView = (TextView)DisplayUtil.findView(convertView, R.id.room_bag_gift_name);
		TextView priceView = (TextView) DisplayUtil.findView(convertView, R.id.room_bag_gift_price);
		TextView describeView = (TextView) DisplayUtil.findView(convertView, R.id.room_bag_gift_num);
		GoodVo goodVo = items.get(position);
		if (goodVo != null)
		{
			// The drawable name is "chest_" plus the item's comid, so comid 12 looks up chest_12
			// in this package. getIdentifier returns 0 when no such drawable exists.
			int flower = this.context4.getResources().getIdentifier("chest_" + goodVo.getComid(), "drawable", context4.getPackageName());
			imageView.setImageResource(flower);
			nameView.setText(goodVo.getName());
			// Only the first element of the price array is shown, so the array must hold at least
			// one entry.
			priceView.setText(goodVo.getPrice()[0]);
			describeView.setText(goodVo.getDescribe());
		}
		return convertView;
	}

}
