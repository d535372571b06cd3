/*
 * Mirrors page-load progress on ProgressWebView's progress bar: values below 100 show the bar and
 * set its progress, and 100 hides it.
 */
package com.brivitor.framework.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ProgressWebChromeClient extends WebChromeClient {

	private ProgressWebView webView;
	
	public ProgressWebChromeClient(ProgressWebView view) {
		this.webView = view;
	}
	
	@Override
    public final void onProgressChanged(WebView webView, int paramInt)
    {
        if (paramInt == 100) {
        	this.webView.progressBar.setVisibility(View.GONE);
        } else {
            // Re-showing only when GONE lets a new load after a finished one bring the bar back.
            if (this.webView.progressBar.getVisibility() == View.GONE) {
            	this.webView.progressBar.setVisibility(View.VISIBLE);
            }
        	this.webView.progressBar.setProgress(paramInt);
        }
        super.onProgressChanged(webView, paramInt);
    }

}
