/*
 * Pages through emoji sets. The page count and each page's emoji list come from the static page
 * list held by EmojiLoader. Each page is a new grid whose EmojiAdapter forwards taps to the single
 * listener given here.
 */
package com.brivitor.framework.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.brivitor.a9513.client.R;

import logic.task.EmojiLoader;

/**
 * <pre>
 * 表情翻页视图适配器
 * </pre>
 */
public final class EmojiPagerAdapter extends PagerAdapter 
{
	private Context context;
	private OnEmojiSelectListener listener;

	/**
	 * <pre>
	 * 表情翻页视图适配器构造函数
	 * </pre>
	 * 
	 * @param listener
	 *            表情点击监听器
	 */
	public EmojiPagerAdapter(Context context, OnEmojiSelectListener listener)
	{
		this.context = context;
		this.listener = listener;
	}

	@Override
	public int getCount()
	{
		// Reports zero pages while EmojiLoader has no page list.
		return EmojiLoader.emojiPages == null ? 0 : EmojiLoader.emojiPages.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) 
	{
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View container, int position, Object object) 
	{
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(View container, int position)
	{
		// The inflated page view is both added to the pager and returned as its key, which matches
		// the identity test in isViewFromObject.
		View view = LinearLayout.inflate(context, R.layout.face_grid, null);
		GridView gridView = (GridView) view.findViewById(R.id.gv_content);
		gridView.setAdapter(new EmojiAdapter(context, EmojiLoader.emojiPages.get(position), listener));
		((ViewPager) container).addView(view);
		return view;
	}

}
