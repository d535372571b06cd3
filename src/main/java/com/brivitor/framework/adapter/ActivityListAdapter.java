package com.brivitor.framework.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.brivitor.a9513.client.R;
import com.brivitor.framework.adapter.base.BaseItemAdapter;

import java.util.List;

import logic.util.DisplayUtil;
import logic.util.ImageCache;
import logic.vo.ActivityVo;

public final class ActivityListAdapter extends BaseItemAdapter<ActivityVo> 
{
	private d_2 displayOptions;

	public ActivityListAdapter(Context context, List<ActivityVo> items) 
	{
		super(context, items);

		// Options are built once per adapter and reused for every row.
		displayOptions = new e_2()
				.b(R.drawable.def_image)
				.c(R.drawable.def_image)
				.a()
				.a(ImageCache.isSdCardMounted())
				.c()
				.a(new com.b.a.b.c.b_2())
				.d();
	}

	@Override
	public View createView(int position, View convertView) 
	{
		if (convertView == null) 
		{
			convertView = inflater.inflate(R.layout.activity_list_item, null);
		}

		ImageView imageView = (ImageView) DisplayUtil.findView(convertView, R.id.activity_item_image);
		TextView titleView = (TextView) DisplayUtil.findView(convertView, R.id.activity_item_title);

		ActivityVo activityVo = items.get(position);
		// A null item leaves a recycled row showing its earlier image and title.
		if (activityVo != null) 
		{
			// A URL the check rejects gets def_image directly, so a recycled row does not keep a
			// previous picture.
			if (com.b.a.b.a_2.f(activityVo.getImgUrl())) 
			{
				com.b.a.b.f.a().a(activityVo.getImgUrl(),imageView, displayOptions);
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
