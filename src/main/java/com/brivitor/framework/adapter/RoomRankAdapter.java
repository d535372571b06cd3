/*
 * Renders room contributor rows with an avatar, screen name, coins sent, user grade icon and a
 * place icon for the 1-based position. createView reuses the passed view or inflates
 * item_room_users, then finds the child views through DisplayUtil.findView on every call. It fills
 * them from items.get(position), and a null item leaves the view as it was. Avatars load from
 * PicUrl through the shared Universal Image Loader, or come from a drawable chosen by sex when
 * there is no URL.
 */
package com.brivitor.framework.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitor.framework.R;
import com.brivitor.framework.adapter.base.BaseItemAdapter;
import com.brivitor.framework.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import logic.util.DisplayUtil;
import logic.util.ImageCache;
import logic.util.StringUtil;
import logic.vo.room.RoomRankVo;

public final class RoomRankAdapter extends BaseItemAdapter<RoomRankVo> {

	private LayoutInflater inflater;

	private ImageLoader imageLoader;

	private DisplayImageOptions displayOptions;

	public RoomRankAdapter(Context con, List<RoomRankVo> items) {
		super(con, items);

		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		imageLoader = ImageLoader.getInstance();
		// Loading, empty-URI and failed loads all show default_pic. RGB_565 decodes each pixel
		// into 2 bytes instead of the 4 used by ARGB_8888. Disc caching is on only when the SD
		// card is mounted at construction.
		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_pic)
				.showImageForEmptyUri(R.drawable.default_pic)
				.showImageOnFail(R.drawable.default_pic).cacheInMemory(true).cacheOnDisc(ImageCache.isSdCardMounted())
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	public View createView(int position, View convertView) {
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_room_users, null);
		}
		CircleImageView civ = (CircleImageView) DisplayUtil.findView(
				convertView, R.id.iv_rank_avatar);
		TextView nicknameView = (TextView) DisplayUtil.findView(
				convertView, R.id.tv_rank_nickname);
		TextView coinView = (TextView) DisplayUtil.findView(convertView,
				R.id.tv_send_coin);
		ImageView gradeIcon = (ImageView) DisplayUtil.findView(
				convertView, R.id.iv_user_grade);
		ImageView rankIcon = (ImageView) DisplayUtil.findView(
				convertView, R.id.iv_rank_icon);
		final RoomRankVo contributor = items.get(position);
		if (contributor != null) {
			// Without a URL, sex 0 gives the girl drawable and 1 the boy drawable. Other values
			// leave the avatar as it was.
			if (StringUtil.isNotEmpty(contributor.PicUrl))
				imageLoader.displayImage(contributor.PicUrl, civ, displayOptions);
			else if (contributor.sex == 0)
				civ.setImageResource(R.drawable.wode_pic_tx_gril);
			else if (1 == contributor.sex)
				civ.setImageResource(R.drawable.wode_pic_tx_boy);
			nicknameView.setText(contributor.screename);
			coinView.setText(new StringBuilder(String
					.valueOf(contributor.sendcoin)).toString());
			try {
				// Example: grade 3 gives drawable v3, and a grade of 0 or less clears the icon. A
				// failed lookup prints its stack trace and the row still renders.
				if (contributor.UserGrade > 0)
					gradeIcon.setImageResource(context.getResources()
							.getIdentifier("v" + contributor.UserGrade,
									"drawable", context.getPackageName()));
				else
					gradeIcon.setImageDrawable(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Ranks are 1-based, so position 0 shows drawable r_1.
			int rank = position + 1;
			rankIcon.setImageResource(context.getResources().getIdentifier(
					"r_" + String.valueOf(rank), "drawable",
					context.getPackageName()));
		}

		return convertView;
	}

}
