/*
 * Builds one relation row and rebinds it to a position. It inflates relation_item, keeps its three
 * child views and stores itself as the row's tag, so RelationAdapter can rebind recycled rows.
 * bind reads relations[position] from the adapter, so the array must hold that index.
 */
package com.brivitor.framework.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitor.framework.R;

import logic.util.BitmapLoaderType;

final class RelationViewHolder {

	private View itemView;
	private RelationAdapter adapter;
	private int position;
	private ImageView avatarView;
	private TextView nicknameView;
	private TextView useridView;

	public RelationViewHolder(RelationAdapter adapter, int position) {
		this.adapter = adapter;
		this.itemView = LayoutInflater.from(this.adapter.context).inflate(
				R.layout.relation_item, null);
		this.avatarView = (ImageView) itemView.findViewById(R.id.imageView);
		this.nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
		this.useridView = (TextView) itemView.findViewById(R.id.useridView);
		this.itemView.setTag(this);
		this.bind(position);
	}

	public View getItemView() {
		return this.itemView;
	}

	public void bind(int position) {
		this.position = position;
		this.nicknameView.setText(this.adapter.relations[this.position].nickname);
		this.useridView
				.setText(this.adapter.relations[this.position].userid + "");
		// The default avatar is set before each load, so a rebound row does not show the previous
		// user's picture; it stays when avatarurl is empty.
		this.avatarView.setImageBitmap(RelationAdapter.defaultAvatar);
		if (!TextUtils.isEmpty(this.adapter.relations[this.position].avatarurl))
			this.adapter.imageLoader.displayWithBitmap(this.avatarView,
					this.adapter.relations[this.position].avatarurl,
					this.adapter.avatarSize[0], this.adapter.avatarSize[1],
					BitmapLoaderType.FITXY_BITMAPLOADER,
					RelationAdapter.defaultAvatar);
	}
}
