/*
 * A WebView that overlays a thin horizontal progress bar on its top edge. The bar's progress is
 * driven by a chrome client that is given this view, and the bar stays at the top of the visible
 * area while the page scrolls.
 */
package com.brivitor.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView{
	ProgressBar progressBar;
	
	@SuppressWarnings("deprecation")
	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		//设置progressbar
		progressBar = new ProgressBar(
				context, 
				null, 
				android.R.attr.progressBarStyleHorizontal);
		// Full width and 5 pixels high, placed at 0,0 in the WebView's own content coordinates.
		AbsoluteLayout.LayoutParams layoutParams = 
			new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.FILL_PARENT, 5, 0, 0);
		progressBar.setLayoutParams(layoutParams);
		this.addView(progressBar);
		
		this.setWebChromeClient(new ProgressWebChromeClient(this));
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		AbsoluteLayout.LayoutParams layoutParams = 
			(AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
		// Moving the bar to the current scroll offset keeps it at the top of the screen; for
		// example, after a 300 px scroll down it is placed at y = 300.
		layoutParams.x = l;
		layoutParams.y = t;
		progressBar.setLayoutParams(layoutParams);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
