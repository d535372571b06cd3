/*
 * WebViewClient that returns true for every URL, so the web view never follows page-initiated
 * links or redirects. Direct loadUrl calls still run.
 */
package com.brivitor.framework.view.room;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 不允许web view跳转到任何地址
 */
final class NoNavigationWebViewClient extends WebViewClient {
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return true;
    }

}
