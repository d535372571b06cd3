/*
 * Fills gift grid cells with an image, name and first price entry. Images go through the shared
 * loader with options fixed in the constructor. An item without an image URL gets the loading
 * drawable directly, and a null item leaves the cell untouched.
 */
package com.brivitor.framework.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitor.a9513.client.R;
import com.brivitor.framework.adapter.base.BaseItemAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

import logic.util.DisplayUtil;
import logic.util.ImageCache;
import logic.util.StringUtil;
import logic.vo.GoodVo;

/** 礼物列表适配器 */
public final class GoodListAdapter extends BaseItemAdapter<GoodVo> 
{
    private DisplayImageOptions displayOptions;
    
	public GoodListAdapter(Context paramContext, List<GoodVo> paramList)
	{
		super(paramContext, paramList);
	    // EXACTLY decodes the image scaled to the target view size, and ARGB_8888 keeps full
	    // colour. resetViewBeforeLoading clears a recycled cell before loading. Disc caching
	    // depends on the SD card state at construction.
	    displayOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.good_loading)
		.showImageOnFail(R.drawable.good_loading)
		.resetViewBeforeLoading(true)
		.cacheOnDisc(ImageCache.isSdCardMounted())
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.displayer(new SimpleBitmapDisplayer())
		.build();
	}

	@Override
	public View createView(int position, View convertView)
	{
		if (convertView == null) 
		{
			convertView = this.inflater.inflate(R.layout.room_good_grid_item, null);
		}

		// 图片
		ImageView imageView = (ImageView) DisplayUtil.findView(convertView, R.id.room_good_name);
		// 名称
		TextView nameView = (TextView) DisplayUtil.findView(convertView, R.id.room_good_price);
		// 价格
		TextView priceView = (TextView) DisplayUtil.findView(convertView, R.id.room_good_id);
		GoodVo goodVo = this.items.get(position);
		if (goodVo != null) 
		{
			if (StringUtil.isNotEmpty(goodVo.getImgurl()))
			{
				ImageLoader.getInstance().displayImage(goodVo.getImgurl(), imageView, displayOptions);
			}
			else
			{
				imageView.setImageResource(R.drawable.good_loading);
			}
			nameView.setText(goodVo.getName());
			// Only the first price entry is shown, so the price array needs at least one element.
			priceView.setText(goodVo.getPrice()[0]);
		}
		return convertView;
	}

}
