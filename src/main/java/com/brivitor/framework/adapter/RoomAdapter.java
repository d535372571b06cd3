/*
 * Adapter that renders room rows with the nickname, the id in parentheses, a level icon, and an
 * avatar read from the local image cache. Each getView call inflates a fresh row and fills it from
 * rooms.
 */
package com.brivitor.framework.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import com.brivitor.a9513.client.R;

import logic.shared.DrawableLookup;
import logic.util.AppUtils;
import logic.util.ImageCache;
import logic.vo.RoomInfo;

public final class RoomAdapter extends BaseAdapter {
	
	private List<RoomInfo> rooms;
	
	private Context context;
	
	/**
	 * The list is held by reference, and getCount reads its current size.
	 */
	public RoomAdapter(Context context, List<RoomInfo> rooms) {
		this.rooms = rooms;
		this.context = context;
	}

	@Override
	public final int getCount() {
		return this.rooms.size();
	}

	@Override
	public final Object getItem(int position) {
		return rooms.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context)
				.inflate(R.layout.listitem_room, null);
		
		ImageView icon = (ImageView) convertView.findViewById(R.id.room_icon);
		TextView title = (TextView) convertView.findViewById(R.id.room_title);
		TextView desc = (TextView) convertView.findViewById(R.id.room_desc);
		ImageView level = (ImageView) convertView.findViewById(R.id.room_level);
		
		RoomInfo room = rooms.get(position);
		title.setText(room.nickname);
		// For example, room id 1234 shows as "(1234)".
		desc.setText("(" + room.id + ")");
		//级别图标
		if (room.level > 0) {
			level.setImageBitmap(DrawableLookup.loadZDrawable(context.getResources(), room.level));
		}
		//头像
		String iconPath = ImageCache.getCachePath(context, "/anchor/");
		String md5Icon = AppUtils.md5Hex(room.imgUrl);
		if (!TextUtils.isEmpty(room.imgUrl) && new File(iconPath + md5Icon).exists()) {
			Bitmap bitmap = ImageCache.loadBitmap(iconPath + md5Icon);
			// A cached file that fails to decode also leaves the default icon.
			if (bitmap != null) {
				icon.setImageBitmap(bitmap);
			}
		}
		
		return convertView;
	}

}
