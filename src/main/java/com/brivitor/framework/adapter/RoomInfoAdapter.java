/*
 * Renders RoomInfo items as rows with a cover picture, level icon, nickname and online count,
 * using the items list kept by BaseItemAdapter. The constructor fixes the image options once and
 * computes pixel sizes from the activity's screen metrics. createView reuses a passed view, sizes
 * the cover, loads its picture through the shared Universal Image Loader and fills in the text.
 */
package com.brivitor.framework.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitor.framework.R;
import com.brivitor.framework.adapter.base.BaseItemAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import logic.shared.DrawableLookup;
import logic.util.AppUtils;
import logic.util.DisplayUtil;
import logic.util.ImageCache;
import logic.util.StringUtil;
import logic.vo.RoomInfo;

public final class RoomInfoAdapter extends BaseItemAdapter<RoomInfo> {
	private DisplayImageOptions displayOptions;
	private LayoutInflater inflater;
	private Context ctx;
	private ImageLoader imageLoader;
	private int[] sizes;

	public RoomInfoAdapter(Context context, List<RoomInfo> items) {
		super(context, items);
		ctx = context;
	 
		inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		// Loading, empty-URI and failed loads all show default_pic. Pictures are cached in memory,
		// and on disc only when the SD card was mounted when this adapter was built.
		displayOptions = new DisplayImageOptions.Builder()	 
				.showImageOnLoading(R.drawable.default_pic)
				.showImageForEmptyUri(R.drawable.default_pic)
				.showImageOnFail(R.drawable.default_pic).cacheInMemory(true).cacheOnDisc(ImageCache.isSdCardMounted())
				.build();
		// Index 0 is half the width minus 1 and index 2 is half the width minus 6. Index 3 scales
		// index 2 by 117.333336/156, and index 1 adds 4.666664 dp, converted with the density, to
		// index 3. Example at 1080 px: index 0 is 539, index 2 is 534 and index 3 is 401.
		sizes = new int[4];
		// The context must be an Activity for this cast.
		DisplayMetrics m = AppUtils.getActivityMetrics((Activity) ctx);
		float dm = m.density;
		sizes[0] = m.widthPixels / 2 - 1;
		sizes[2] = m.widthPixels / 2 - 6;
		sizes[3] = (int) (((float) sizes[2] / 156F) * 117.333336F);
		sizes[1] = DisplayUtil.dipToPx(4.666664F, dm) + sizes[3];
	}

	@Override
	public View createView(int position, View view) {

		if (view == null) {
			view = inflater.inflate(R.layout.item_recommend_hot_anchor, null);
		}
		ImageView cover = (ImageView) DisplayUtil.findView(view, R.id.iv_cover);
		ImageView level = (ImageView) DisplayUtil.findView(view, R.id.iv_state);
		TextView nickname = (TextView) DisplayUtil.findView(view, R.id.tv_nickname);
		TextView online = (TextView) DisplayUtil.findView(view, R.id.tv_online);

		RoomInfo room = items.get(position);
		if (room != null) {
			// The cover's layout size is overwritten with sizes[2] by sizes[3] on every bind, so
			// the height follows the screen width.
			android.view.ViewGroup.LayoutParams param = cover.getLayoutParams();
			param.width = sizes[2];
			param.height = sizes[3];
			cover.setLayoutParams(param);

			// When the URL check fails, the default picture is set directly.
			if (StringUtil.isNotEmpty(room.imgUrl))
				imageLoader.displayImage(room.imgUrl, cover,
						displayOptions);
			else
				cover.setImageResource(R.drawable.default_pic);
			// The level icon bitmap comes from DrawableLookup for the room's level.
			level.setImageBitmap(DrawableLookup.loadZDrawable(ctx.getResources(),
					room.level));
			nickname.setText(room.nickname);
			// The online count is shown as plain decimal text.
			online.setText((new StringBuilder()).append(room.online).toString());
		}
		return view;
	}

}
