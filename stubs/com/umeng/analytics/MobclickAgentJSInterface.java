// Stand-in for Umeng analytics' MobclickAgentJSInterface: puts the given chrome client on the WebView and lets
// the page's script send events as window.MobclickAgent.onEvent(id).
package com.umeng.analytics;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MobclickAgentJSInterface {

    private final Context context;

    public MobclickAgentJSInterface(Context context, WebView webView, WebChromeClient chromeClient) {
        this.context = context;
        webView.setWebChromeClient(chromeClient);
        webView.addJavascriptInterface(this, "MobclickAgent");
    }

    @JavascriptInterface
    public void onEvent(String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }
}
