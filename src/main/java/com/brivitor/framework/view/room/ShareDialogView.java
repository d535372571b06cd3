/*
 * Builds a centred share dialog with a header, two share targets and a cancel button. Their click
 * listeners call share with false for a direct share or true for a timeline share. share asks
 * BitmapLoader for the room picture: if the picture is returned at once it is shared immediately.
 * Otherwise the dialog registers for COMPLETE, and exEvent finishes the share when a matching
 * download arrives. The dialog hides itself right after share in either case.
 */
package com.brivitor.framework.view.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import logic.event.BaseEvent;
import logic.event.BitmapLoaderEvent;
import logic.event.EventListener;
import logic.net.BitmapLoader;
import logic.util.DisplayUtil;
import logic.util.ImageCache;

import com.brivitor.a9513.client.R;
import com.brivitor.a9513.client.wxapi.WxShareHelper;

public final class ShareDialogView extends RelativeLayout implements
		EventListener {

	/**
	 * Carries the timeline flag from share to the later exEvent call.
	 */
	private boolean sharing;
	private int dialogWidth, dialogPadding;
	private Bitmap shareBitmap = null;
	private String shareUrl = "http://sr.liveshow.example/live/images/head/ydpage_02.png";

	public ShareDialogView(final Context context) {
		super(context);
		// Sizes scale with screen width. A 1080 px screen gives dialogWidth 864, dialogPadding
		// 125, dialog height 630 and cancel button width 518.
		dialogWidth = (int) (AppDisplay.getScreenWidth() * 0.8);
		dialogPadding = (int) (dialogWidth * 0.145);
		// 设置样式
		this.setLayoutParams(new RelativeLayout.LayoutParams(dialogWidth,
				(int) (dialogWidth * 0.73)));
		((RelativeLayout.LayoutParams) this.getLayoutParams())
				.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.setBackgroundResource(R.drawable.share_dialog_bg);

		// 标题栏
		RelativeLayout header = new RelativeLayout(context);
		// The header is dialogPadding tall, which also gives the cancel button's height and part
		// of the share items' top margin.
		header.setLayoutParams(new LayoutParams(dialogWidth, dialogPadding));
		header.setBackgroundResource(R.drawable.share_header_bg);
		this.addView(header);
		header.setGravity(Gravity.CENTER);
		header.setId(1);

		// 标题container
		LinearLayout titleLayout = new LinearLayout(context);
		LayoutParams layoutParam = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLayout.setLayoutParams(layoutParam);
		header.addView(titleLayout);

		// 标题label
		TextView titleLabel = new TextView(context);
		titleLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		titleLabel.setTextSize(14);
		titleLabel.setText("分享给朋友");
		titleLayout.addView(titleLabel);

		// 分享容器
		LinearLayout tool = new LinearLayout(context);
		tool.setLayoutParams(new RelativeLayout.LayoutParams(dialogWidth,
				LayoutParams.WRAP_CONTENT));
		this.addView(tool);

		// 微信
		LinearLayout wxBtnContainer = createShareItem(R.drawable.share_wx_friend, "微信");
		wxBtnContainer.setOnClickListener(new ShareWechatClickListener(this));
		tool.addView(wxBtnContainer);

		// 朋友圈
		LinearLayout friendAreaBtnContainer = createShareItem(
				R.drawable.share_wx_moments, "朋友圈");
		friendAreaBtnContainer
				.setOnClickListener(new ShareMomentsClickListener(this));
		tool.addView(friendAreaBtnContainer);

		// 取消按钮
		Button cancel = new Button(context);
		cancel.setBackgroundResource(R.drawable.share_cancel_bg);
		cancel.setText("取    消");
		cancel.setTextColor(Color.parseColor("#ffffff"));
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				(int) (dialogWidth * 0.6), dialogPadding);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.bottomMargin = DisplayUtil.dipToPx(15f,
				AppDisplay.metrics.scaledDensity);
		cancel.setLayoutParams(layoutParams);
		this.addView(cancel);
		cancel.setOnClickListener(new ShareCancelClickListener(this));
	}

	private LinearLayout createShareItem(int resId, String btnName) {
		LinearLayout tmpBtnLayout = new LinearLayout(this.getContext());
		LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp4.leftMargin = DisplayUtil.dipToPx(15f,
				AppDisplay.metrics.scaledDensity);
		// The top margin pushes each share item below the header (dialogPadding) plus another 15
		// dip.
		lp4.topMargin = dialogPadding
				+ DisplayUtil.dipToPx(15f, AppDisplay.metrics.scaledDensity);
		tmpBtnLayout.setLayoutParams(lp4);
		tmpBtnLayout.setOrientation(LinearLayout.VERTICAL);
		tmpBtnLayout.setGravity(Gravity.CENTER);

		ImageView tmpBtnImg = new ImageView(this.getContext());
		LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tmpBtnImg.setLayoutParams(lp5);
		tmpBtnImg.setBackgroundResource(resId);
		tmpBtnLayout.addView(tmpBtnImg);

		TextView label = new TextView(this.getContext());
		LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		label.setLayoutParams(lp6);
		label.setGravity(Gravity.CENTER);
		label.setTextColor(Color.parseColor("#5f5f5f"));
		label.setTextSize(14);
		label.setText(btnName);
		tmpBtnLayout.addView(label);
		return tmpBtnLayout;
	}

	/**
	 * Consumes every touch that reaches the dialog, so taps on empty parts of it do not pass to
	 * views behind it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public void exEvent(BaseEvent e) {
		// The cast assumes only BitmapLoaderEvent arrives, since the dialog registers only for
		// COMPLETE.
		BitmapLoaderEvent be = (BitmapLoaderEvent) e;
		// Matching is by substring; downloads for other URLs are ignored and the listener stays
		// registered.
		if (be.url.indexOf(shareUrl) >= 0) {
			// Unregisters before sharing, so one download triggers at most one share.
			BitmapLoader.getInstance().removeEventListener(
					BitmapLoaderEvent.COMPLETE, this);
			shareBitmap = ImageCache.loadBitmap(be.localPath);
			// If the downloaded file cannot be decoded, nothing is shared and no message is shown.
			if (shareBitmap != null)
				WxShareHelper.shareToWeChat(
						getContext(),
						AppDisplay.instance.room.roomerName
								+ "正在星河直播真人直播秀，一起来围观，一饱眼福吧！\n（直播来自星河直播）",
						shareBitmap, sharing);
		}
	}

	final void share(boolean timeline) {
		// Points shareUrl at the current room picture, so exEvent matches downloads against it.
		shareUrl = AppDisplay.instance.room.roomPicUrl.toString();
		sharing = timeline;
		// Removes any earlier registration first, so repeated clicks never register this listener
		// twice.
		BitmapLoader.getInstance().removeEventListener(
				BitmapLoaderEvent.COMPLETE, this);
		shareBitmap = BitmapLoader.getInstance().loadBitmap(this.getContext(),
				shareUrl, "/image/");
		// A null bitmap means the image is still loading, so the share waits for exEvent.
		if (shareBitmap == null)
			BitmapLoader.getInstance().addEventListener(
					BitmapLoaderEvent.COMPLETE, this);
		else
			WxShareHelper.shareToWeChat(
					getContext(),
					AppDisplay.instance.room.roomerName
							+ "正在星河直播真人直播秀，一起来围观，一饱眼福吧！\n（直播来自星河直播）",
					shareBitmap, sharing);
		// The dialog hides at once, even while the download is still pending.
		this.setVisibility(GONE);
	}
}
