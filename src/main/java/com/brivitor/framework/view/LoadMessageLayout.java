package com.brivitor.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Placeholder shown over a list while it loads or when it has nothing to show: a spinner with a text while
 * loading, the text alone otherwise.
 */
public class LoadMessageLayout extends LinearLayout {

	private final ProgressBar progress;
	private final TextView text;

	public LoadMessageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		progress = new ProgressBar(context);
		text = new TextView(context);
		addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * The only caller makes this call with nothing to prepare; the layout builds its views when inflated.
	 */
	public static void prepare() {
	}

	public final void showMessage(boolean loading, String message) {
		progress.setVisibility(loading ? VISIBLE : GONE);
		text.setText(message);
		setVisibility(VISIBLE);
	}
}
