/*
 * Renders rank lists in one of two layouts, chosen by the mode given to the constructor. Mode 3
 * uses gift rows: gift picture, gift name, count, nickname and grade. Any other mode uses ranked
 * user rows: place icon, avatar, nickname, number and grade. getView builds a RankViewHolder only
 * when it inflates a row and reads it back from the tag on reuse. Pictures come only from files
 * already in the local face cache. Every row gets a RankClickListener that opens the row user's
 * business card.
 */
package com.brivitor.framework.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitor.framework.R;

import java.io.File;
import java.util.List;

import logic.util.AppUtils;
import logic.util.GiftManager;
import logic.util.ImageCache;
import logic.util.Logger;
import logic.vo.Rank;
import logic.vo.room.Gift;

/**
 * 排行
 * 
 */
public final class RankAdapter extends BaseAdapter {

	/**
	 * Set only in the constructor, so every recycled row was inflated for the same layout and its
	 * holder has the fields this mode fills.
	 */
	private int mode;

	private List<Rank> ranks;

	Context context;

	private LayoutInflater inflater;

	@SuppressLint("UseSparseArrays")
	private Resources resources;
	/**
	 * Holder of the row being filled in the current getView call.
	 */
	private RankViewHolder holder = null;

	private String giftUrlBase = "http://img.example/live/images/giftjs/50-50_png/";
	/**
	 * Prefix for grade drawable names, switched to "v" in mode 1. Example: grade 5 gives drawable
	 * z5, or v5 in mode 1.
	 */
	private String gradePrefix = "z";

	public RankAdapter(Context context, List<Rank> ranks, int mode) {
		this.ranks = ranks;
		this.context = context;
		this.mode = mode;
		this.inflater = LayoutInflater.from(this.context);
		if (mode == 1)
			gradePrefix = "v";
		resources = context.getResources();
	}

	/**
	 * The cached file is named by the MD5 hex of pic inside the /face/ cache folder. When pic is
	 * empty or that file does not exist, the view keeps its current image, and nothing is
	 * downloaded here.
	 */
	private void loadFace(String pic, ImageView iv) {
		String path = ImageCache.getCachePath(context, "/face/");

		String name = AppUtils.md5Hex(pic);
		if (TextUtils.isEmpty(pic) || !new File(path + name).exists())
			return;
		Bitmap map = ImageCache
				.loadBitmap(path + name);
		if (map != null)
			iv.setImageBitmap(map);

	}

	public final int getCount() {
		return ranks != null ? ranks.size() : 0;
	}

	public final Object getItem(int arg0) {
		return ranks.get(arg0);
	}

	public final long getItemId(int arg0) {
		return arg0;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// The layout is chosen only when a row is inflated; gift-layout holders leave the
			// rank-only fields null.
			if (mode != 3) {
				view = inflater.inflate(R.layout.rank_item, parent, false);
				holder = new RankViewHolder();
				holder.rankIcon = (ImageView) view
						.findViewById(R.id.iv_rank_icon);
				holder.avatar = (ImageView) view
						.findViewById(R.id.iv_rank_avatar);
				holder.nicknameView = (TextView) view
						.findViewById(R.id.tv_rank_nickname);
				holder.cnoView = (TextView) view.findViewById(R.id.tv_rank_cno);
				holder.gradeIcon = (ImageView) view.findViewById(R.id.grade);
				view.setTag(holder);
			} else {
				view = inflater.inflate(R.layout.giftstar_list_item, parent,
						false);
				holder = new RankViewHolder();
				holder.giftImage = (ImageView) view.findViewById(R.id.giftimg);
				holder.giftNameView = (TextView) view.findViewById(R.id.giftname);
				holder.numView = (TextView) view.findViewById(R.id.giftnum);
				holder.nicknameView = (TextView) view
						.findViewById(R.id.giftstarname);
				holder.giftGradeIcon = (ImageView) view.findViewById(R.id.szg);
				view.setTag(holder);
			}
		} else {
			holder = (RankViewHolder) view.getTag();
		}
		if (mode != 3) {
			Rank rank = ranks.get(position);

			// The place icon is drawable r_ plus the 1-based position, e.g. position 0 gives r_1.
			holder.rankIcon.setImageResource(resources
					.getIdentifier("r_" + (position + 1),
							"drawable", context.getPackageName()));

			// The placeholder avatar is set before loadFace so a recycled row does not keep the
			// previous user's picture when no cached file exists. Mode 1 uses the boy drawable and
			// other modes the girl drawable.
			if (mode == 1)
				holder.avatar.setImageDrawable(resources
						.getDrawable(R.drawable.wode_pic_tx_boy));
			else
				holder.avatar.setImageDrawable(resources
						.getDrawable(R.drawable.wode_pic_tx_gril));
			if (rank.pic_url != null)
				loadFace(rank.pic_url, holder.avatar);
			holder.nicknameView.setText(rank.nickname);
			holder.cnoView.setText(String.valueOf(rank.cno));
			// Grades above 0 set the icon and other grades clear it. A failed lookup is logged and
			// the row still renders.
			try {
				if (rank.singerGrade > 0)
					holder.gradeIcon.setImageResource(resources.getIdentifier(
							gradePrefix + rank.singerGrade,
							"drawable", context.getPackageName()));
				else
					holder.gradeIcon.setImageDrawable(null);

			} catch (Exception e) {
				Logger.error("异常地址" + gradePrefix + rank.singerGrade);
			}
		} else {
			Rank rank2 = new Rank();
			rank2 = ranks.get(position);

			// The placeholder is set first because loadFace leaves the image unchanged when the
			// gift picture is not cached. A gift_id of 0 or less skips the cache lookup.
			holder.giftImage.setImageDrawable(resources
					.getDrawable(R.drawable.wode_pic_tx_gril));
			if (rank2.gift_id > 0)
				loadFace(giftUrlBase + rank2.gift_id + ".jpg", holder.giftImage);
			 
			// The name is set when GiftManager knows this gift id, and cleared otherwise.
			Gift gift = GiftManager.getGift(rank2.gift_id);
			if(gift!=null)
			{
				holder.giftNameView.setText(gift.name);
			}
			else
			{
				holder.giftNameView.setText("");
			}
			holder.numView.setText(String.valueOf(rank2.num) + "个") ;
			holder.nicknameView.setText(rank2.nickname);

			try {
				if (rank2.singerGrade > 0)
					holder.giftGradeIcon.setImageResource(resources
							.getIdentifier(gradePrefix + rank2.singerGrade,
									"drawable", context.getPackageName()));
				else
					holder.giftGradeIcon.setImageDrawable(null);

			} catch (Exception e) {
				Logger.error("异常地址" + gradePrefix + rank2.singerGrade);
			}
		}

		// Gift rows open the card for toidx and other rows for sidx. A new listener is attached on
		// every bind, replacing the one left from the row's earlier position.
		if (mode != 3)
			view.setOnClickListener(new RankClickListener(this,
					ranks.get(position).sidx));
		else
			view.setOnClickListener(new RankClickListener(this,
					ranks.get(position).toidx));

		return view;
	}

}
