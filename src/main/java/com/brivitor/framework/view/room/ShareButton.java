/*
 * A tappable tile with an icon above a text label that dispatches UIEvent.SHARE on App.stage when
 * clicked.
 */
package com.brivitor.framework.view.room;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitor.a9513.client.R;

import logic.event.UIEvent;
import logic.util.DisplayUtil;

public final class ShareButton extends LinearLayout implements View.OnClickListener
{
	private int sizePx = 80;
	private TextView shareText;
	
	public ShareButton(Context context)
	{
		super(context);
		// sizePx starts as 80 in dp and is converted in place to pixels using scaledDensity.
		sizePx = DisplayUtil.dipToPx(sizePx, App.displayMetrics.scaledDensity);
		// Width is the screen width divided by 3.6 and truncated; for example, 1080 px gives 300.
		setLayoutParams(new LayoutParams((int) (App.getScreenWidth() / 3.6), sizePx));
		// 17 is Gravity.CENTER and orientation 1 is vertical, so the icon and text stack centered.
		setGravity(17);
		setOrientation(1);
		ImageView localImageView = new ImageView(context);
		localImageView.setLayoutParams(new LayoutParams(DisplayUtil.dipToPx(60.0F, App.displayMetrics.scaledDensity), DisplayUtil.dipToPx(60.0F, App.displayMetrics.scaledDensity)));
		localImageView.setBackgroundResource(R.drawable.room_share);
		addView(localImageView);
		this.shareText = new TextView(context);
		this.shareText.setLayoutParams(new LayoutParams(-2, -2));
		// -16777216 is opaque black.
		this.shareText.setTextColor(-16777216);
		this.shareText.setText("分享");
		addView(this.shareText);
		setOnClickListener(this);
	}
	
	@Override
	public final void onClick(View paramView)
	{
		App.stage.dispatchEvent(new UIEvent(this, UIEvent.SHARE));
	}
}
