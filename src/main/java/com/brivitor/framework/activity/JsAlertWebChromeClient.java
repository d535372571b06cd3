/*
 * WebChromeClient whose onJsAlert only defers to the default handling, so JavaScript alerts behave
 * as in a plain WebChromeClient.
 */
package com.brivitor.framework.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class JsAlertWebChromeClient extends WebChromeClient {

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }


}
