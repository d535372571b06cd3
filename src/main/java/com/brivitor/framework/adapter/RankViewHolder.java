/*
 * Row view cache shared by both RankAdapter layouts. rankIcon, avatar, cnoView and gradeIcon are
 * set only for rank rows, and giftImage, giftNameView, numView and giftGradeIcon only for gift
 * rows. nicknameView is set for both.
 */
package com.brivitor.framework.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class RankViewHolder {
	ImageView rankIcon;
	ImageView avatar;
	TextView nicknameView;
	TextView cnoView;
	ImageView gradeIcon;

	ImageView giftImage;
	TextView giftNameView;
	TextView numView;
	ImageView giftGradeIcon;
}
