/*
 * Full-screen dimmed overlay with a centered spinner and the caption 正在获取房间信息... below it. It
 * swallows every touch, so the content beneath cannot be used while it is shown.
 */
package com.brivitor.framework.view.room;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 显示加载中的提示效果
 */
public final class LoadingView extends RelativeLayout {
	public LoadingView(Context context) {
		super(context);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		progressBar = new ProgressBar(context);
		LayoutParams progressBarLayout = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progressBarLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setLayoutParams(progressBarLayout);
		// The caption is positioned BELOW the spinner through this id, so the spinner must have
		// its id before the caption's rule is built.
		progressBar.setId(1234);
		addView(progressBar);

		loadingText = new TextView(context);

		LayoutParams loadingTextLayout = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loadingTextLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		loadingTextLayout.addRule(RelativeLayout.BELOW, progressBar.getId());
		loadingText.setLayoutParams(loadingTextLayout);
		loadingText.setTextColor(0xffffffff);
		loadingText.setTextSize(14);
		loadingText.setText("正在获取房间信息...");
		addView(loadingText);

		// Black at 0xcc of 0xff alpha, roughly 80% opaque, so the content beneath stays faintly
		// visible.
		setBackgroundColor(Color.parseColor("#cc000000"));
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	private TextView loadingText;
	private ProgressBar progressBar;
}
