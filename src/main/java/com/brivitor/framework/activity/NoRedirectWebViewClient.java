/*
 * Keeps every link followed in a WebView inside that same view by loading it there and reporting
 * the navigation as handled.
 */
package com.brivitor.framework.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 在当前网页视图内加载链接的监听器
 * 
 * 
 */
final class NoRedirectWebViewClient extends WebViewClient {
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
