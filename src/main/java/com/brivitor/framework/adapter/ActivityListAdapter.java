/*
 * Fills list rows with an activity's image and title, loading remote images through the shared
 * image loader with one set of display options built in the constructor. A row whose item has no
 * image URL gets the default drawable directly. A null item leaves the row as it was.
 */
package com.brivitor.framework.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitor.a9513.client.R;
import com.brivitor.framework.adapter.base.BaseItemAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

import logic.util.DisplayUtil;
import logic.util.ImageCache;
import logic.util.StringUtil;
import logic.vo.ActivityVo;

public final class ActivityListAdapter extends BaseItemAdapter<ActivityVo> 
{
	private DisplayImageOptions displayOptions;

	public ActivityListAdapter(Context context, List<ActivityVo> items) 
	{
		super(context, items);

		// resetViewBeforeLoading clears a recycled row's old image before the new one loads. Disc
		// caching is decided once, here, from whether the SD card was mounted when the adapter was
		// built.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.def_image)
				.showImageOnFail(R.drawable.def_image)
				.resetViewBeforeLoading(true)
				.cacheOnDisc(ImageCache.isSdCardMounted())
				.displayer(new SimpleBitmapDisplayer())
				.build();
	}

	@Override
	public View createView(int position, View convertView) 
	{
		// A recycled view is reused as is; only a null convertView triggers inflation.
		if (convertView == null) 
		{
			convertView = inflater.inflate(R.layout.activity_list_item, null);
		}

		ImageView imageView = (ImageView) DisplayUtil.findView(convertView, R.id.activity_item_image);
		TextView titleView = (TextView) DisplayUtil.findView(convertView, R.id.activity_item_title);

		ActivityVo activityVo = items.get(position);
		if (activityVo != null) 
		{
			if (StringUtil.isNotEmpty(activityVo.getImgUrl())) 
			{
				ImageLoader.getInstance().displayImage(activityVo.getImgUrl(),imageView, displayOptions);
			} 
			else 
			{
				imageView.setImageResource(R.drawable.def_image);
			}
			titleView.setText(activityVo.getTitle());
		}
		return convertView;
	}

}
