/*
 * Fills game list rows with a name and an icon. Icons load through the shared image loader with
 * options built once in the constructor. The loading drawable shows while loading, for an empty
 * URI and on failure. Images are cached in memory, and on disc only if the SD card was mounted at
 * construction.
 */
package com.brivitor.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitor.a9513.client.R;
import com.brivitor.framework.adapter.base.BaseItemAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import logic.util.DisplayUtil;
import logic.util.ImageCache;
import logic.util.StringUtil;
import logic.vo.GameVo;

public final class GameAdapter extends BaseItemAdapter<GameVo>
{
	private Context context3;
	private LayoutInflater inflater3;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public GameAdapter(Context context, List<GameVo> items)
	{
		super(context, items);
		context3 = context;
		inflater3 = (LayoutInflater) context3.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.good_loading)
				.showImageForEmptyUri(R.drawable.good_loading)
				.showImageOnFail(R.drawable.good_loading)
				.cacheInMemory(true)
				.cacheOnDisc(ImageCache.isSdCardMounted())
				.build();
	}

	@Override
	public View createView(int position, View convertView)
	{
		if (convertView == null)
		{
			convertView = this.inflater3.inflate(R.layout.game_list_item, null);
		}
		ImageView imageView = (ImageView) DisplayUtil.findView(convertView, R.id.activity_item_image);
		TextView nameView = (TextView) DisplayUtil.findView(convertView, R.id.game_item_title);
		GameVo gameVo = items.get(position);
		if (gameVo != null)
		{
			nameView.setText(gameVo.getGameName());
			// An empty icon URL skips the loader and sets the placeholder straight away, so a
			// recycled row does not keep the previous game's icon. A null item leaves the row
			// unchanged.
			if (StringUtil.isNotEmpty(gameVo.getGameIcon()))
			{
				this.imageLoader.displayImage(gameVo.getGameIcon(), imageView, displayOptions);
			} 
			else
			{
				imageView.setImageResource(R.drawable.good_loading);
			}
		}

		return convertView;
	}

}
