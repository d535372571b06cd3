/*
 * Supplies the pages of an advertisement pager. Each page is a freshly inflated view showing one
 * ad image, and that view is itself the key object the pager tracks. This is why isViewFromObject
 * compares identity and destroyItem removes the same object.
 */
package com.brivitor.framework.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivitor.a9513.client.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import logic.util.StringUtil;
import logic.vo.AdsVo;

public final class AdsPagerAdapter extends PagerAdapter 
{

	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private List<AdsVo> ads;

	public AdsPagerAdapter(Context context, List<AdsVo> ads) 
	{
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		this.ads = ads;
	}

	/**
	 * A null list is ignored and the current ads stay; otherwise the list is swapped and the pager
	 * is told to refresh.
	 */
	public void setAds(ArrayList<AdsVo> ads) 
	{
		if (ads == null) 
		{
			return;
		}
		this.ads = ads;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() 
	{
		// A null list counts as zero pages, so the pager has no page to instantiate from it.
		return this.ads == null ? 0 : ads.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) 
	{
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position)
	{
		View view = inflater.inflate(R.layout.ads_item, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.ad_image);
		AdsVo adsVo = ads.get(position);
		if (adsVo != null) {
			String url = adsVo.getImage();
			// With no URL, the image view keeps whatever the layout shows.
			if (StringUtil.isNotEmpty(url)) {
				imageLoader.displayImage(url, imageView);
			}
		}
		((ViewPager) container).addView(view, 0);

		return view;
	}

}
