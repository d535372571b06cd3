/*
 * Backs one grid page of emoji images. Each cell shows an emoji bitmap and carries a click
 * listener. That listener reports the emoji to the listener handed to the constructor, reached
 * through the package-private field.
 */
package com.brivitor.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brivitor.a9513.client.R;

import java.util.ArrayList;

import logic.vo.room.EmojiVo;

public final class EmojiAdapter extends BaseAdapter
{
	OnEmojiSelectListener listener;
	private Context context;
	private ArrayList<EmojiVo> emojis;

	public EmojiAdapter(Context context, ArrayList<EmojiVo> emojis, OnEmojiSelectListener listener) 
	{
		this.context = context;
		this.emojis = emojis;
		this.listener = listener;
	}

	@Override
	public int getCount() 
	{
		// A null list shows as an empty grid.
		return this.emojis == null ? 0 : emojis.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return emojis.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if (convertView == null) 
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.face_item, null);
		}
		EmojiVo emojiVo = emojis.get(position);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.activity_item_image);
		imageView.setImageBitmap(emojiVo.bitmap);
		// A new click listener is set on every call, so a recycled cell reports the emoji now at
		// its position rather than the one it first showed.
		imageView.setOnClickListener(new EmojiClickListener(this, emojiVo));
		return convertView;
	}

}
