/*
 * Fills notice list rows with an icon, title and description. Icons load through the shared image
 * loader using options fixed in the constructor. A notice with no image URL shows the notice icon
 * directly, and a null item leaves the row untouched.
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
import logic.vo.NoticeVo;

/** 公告列表适配器 */
public final class NoticeAdapter extends BaseItemAdapter<NoticeVo> 
{
	/** 图片加载设置 */
	private DisplayImageOptions displayOptions;

	/**
	 * <pre>
	 * 公告列表适配器构造函数
	 * </pre>
	 * 
	 * @param items
	 *            列表数据
	 */
	public NoticeAdapter(Context context, List<NoticeVo> items) 
	{
		super(context, items);
		// The notice icon stands in for an empty URI and for a failed load. resetViewBeforeLoading
		// clears a recycled row's old icon first, and disc caching is on only if the SD card was
		// mounted at construction. Images are decoded to the exact view size in full ARGB_8888
		// colour.
		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.notice_list_icon)
				.showImageOnFail(R.drawable.notice_list_icon)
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
		// Only a null convertView is inflated; a recycled row is refilled in place.
		if (convertView == null) 
		{
			convertView = this.inflater.inflate(R.layout.notice_list_item, null);
		}
		ImageView imageView = (ImageView) DisplayUtil.findView(convertView, R.id.activity_item_image);
		TextView titleView = (TextView) DisplayUtil.findView(convertView, R.id.notice_item_title);
		TextView desView = (TextView) DisplayUtil.findView(convertView, R.id.notice_item_des);
		NoticeVo noticeVo = items.get(position);
		if (noticeVo != null) 
		{
			if (StringUtil.isNotEmpty(noticeVo.getImageUrl())) 
			{
				ImageLoader.getInstance().displayImage(noticeVo.getImageUrl(),imageView, displayOptions);
			} 
			else
			{
				imageView.setImageResource(R.drawable.notice_list_icon);
			}
			titleView.setText(noticeVo.getTitle());
			desView.setText(noticeVo.getDescription());
		}
		return convertView;
	}

}
