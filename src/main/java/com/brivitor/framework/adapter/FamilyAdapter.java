/*
 * Fills family list rows with a cover image, name, head and member count. The constructor works
 * out the cover dimensions once from the screen width, and createView applies them to each row's
 * image before loading the cover.
 */
package com.brivitor.framework.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitor.a9513.client.R;
import com.brivitor.framework.adapter.base.BaseItemAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import logic.util.AppUtils;
import logic.util.DisplayUtil;
import logic.util.ImageCache;
import logic.util.StringUtil;
import logic.vo.FamilyVo;

/** 家族列表适配器 */
public final class FamilyAdapter extends BaseItemAdapter<FamilyVo>
{
	/** 上下文 */
	private Context context2;
	/** 布局填充器 */
	private LayoutInflater inflater2;
	/** 图片加载器 */
	private ImageLoader imageLoader;
	/** 图片加载设置 */
	private DisplayImageOptions displayOptions;
	/** 尺寸信息 */
	private int[] sizes;

	/**
	 * <pre>
	 * 家族列表适配器构造函数
	 * </pre>
	 * 
	 * @param items
	 *            列表数据
	 */
	public FamilyAdapter(Context context, List<FamilyVo> items) 
	{
		super(context, items);
		context2 = context;
		inflater2 = (LayoutInflater) context2.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.def_activity)
				.showImageForEmptyUri(R.drawable.def_activity)
				.showImageOnFail(R.drawable.def_activity)
				.cacheInMemory(true)
				.cacheOnDisc(ImageCache.isSdCardMounted())
				.build();
		// sizes holds item width, item height, cover width and cover height, in that order. On a
		// 1080-pixel-wide screen, item width is 539 and cover width is 534. Cover height is
		// (int)(534 / 156 * 117.333333) = 401, which keeps the cover at 117.333 to 156. Item
		// height is 401 plus 8 * 0.583333 dp converted to pixels.
		sizes = new int[4];
		// The context must be an Activity; the cast throws otherwise.
		DisplayMetrics metrics = AppUtils.getActivityMetrics((Activity) context2);
		float density = metrics.density;
		// itemWidth
		sizes[0] = metrics.widthPixels / 2 - 1;
		// coverWidth
		sizes[2] = metrics.widthPixels / 2 - 6;
		// coverHeight
		sizes[3] = (int) ((float) sizes[2] / 156 * 117.333333f);
		// itemHeight
		sizes[1] = sizes[3] + DisplayUtil.dipToPx(8 * 0.583333f, density);
	}

	@Override
	public View createView(int position, View convertView) 
	{
		if (convertView == null)
		{
			convertView = this.inflater2.inflate(R.layout.family_item, null);
		}
		ImageView imageView = (ImageView) DisplayUtil.findView(convertView, R.id.activity_item_image);
		TextView nameView = (TextView) DisplayUtil.findView(convertView, R.id.family_item_name);
		TextView shaikhView = (TextView) DisplayUtil.findView(convertView, R.id.family_item_shaikh);
		TextView countView = (TextView) DisplayUtil.findView(convertView, R.id.family_count);
		FamilyVo familyVo = items.get(position);
		if (familyVo != null) 
		{
			// The size is set on every bind, recycled rows included, so each cover gets the
			// computed dimensions whatever the layout declared.
			ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
			layoutParams.width = sizes[2];
			layoutParams.height = sizes[3];
			imageView.setLayoutParams(layoutParams);
			// With an empty cover URL the loader is skipped and the default drawable is set
			// directly. Otherwise, the same drawable shows while loading and on failure.
			if (StringUtil.isNotEmpty(familyVo.getFcover()))
			{
				this.imageLoader.displayImage(familyVo.getFcover(), imageView, displayOptions);
			}
			else
			{
				imageView.setImageResource(R.drawable.def_activity);
			}
			nameView.setText(familyVo.getFname());
			shaikhView.setText("族长："+familyVo.getFshaikh());
			countView.setText("主播："+familyVo.getFcount());
		}
		
		return convertView;
	}
	
}
