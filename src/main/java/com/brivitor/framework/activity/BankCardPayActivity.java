/*
 * Opens a card-payment web page in an embedded web view, with the logged-in user's id and sign
 * value added to the URL, and reports page start and end to analytics. The web view is assigned in
 * initViews2 during the base onCreate, and onCreate loads the payment URL after that.
 */
package com.brivitor.framework.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brivitor.a9513.client.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.MobclickAgentJSInterface;

import logic.session.LoginSession;
import logic.vo.User;

public class BankCardPayActivity extends CommTitleActivity{
	
	private WebView webView;
	
	View loadingView;
	
	static void enterRoom(BankCardPayActivity activity) {
		if (0L > 0L) {
			VideoRoom.open(activity, 0L);
			activity.finish();
		}
	}
	
    /**
     * With no stored user, no page is loaded. Example: user idx 42 and sign "s1" load url +
     * "?userid=42&sign=s1&roomidx=0".
     */
    final void loadPayUrl(String url) {
    	LoginSession.getInstance();
		User user = LoginSession.loadUser();
		if (user != null) {
			long userid = user.idx;
			String sign = user.sign;
			StringBuilder webUrl = new StringBuilder(url);
			webUrl.append("?userid=").append(userid).append("&sign=").append(sign).append("&roomidx=0");
			webView.loadUrl(webUrl.toString());
		}
	}

	@Override
	protected final void initViews(){
	}
	
	@Override
	protected final void initViews2(){
		super.initViews2();
		
		webView = (WebView) findViewById(R.id.layui_webView);
		new MobclickAgentJSInterface(activity, webView, new JsAlertWebChromeClient());
		loadingView = findViewById(R.id.layui_loadingll);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true); 
		webSettings.setBuiltInZoomControls(true);
	}
	
	@Override
	protected final void initListeners(){
		super.initListeners();
		// Navigation and downloads in the page go to handlers that hold this activity.
		webView.setWebViewClient(new BankCardWebViewClient(this));
		webView.setDownloadListener(new PayDownloadListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitle2(getString(R.string.BUY_BY_BANKCARD));
		setContentView(R.layout.activity_bankcardpay);
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate because webView is only assigned inside initViews2, which the
		// base onCreate calls; any earlier call would find it null.
		loadPayUrl("https://api.liveshow.example/phone/yeepayWap/Default.aspx");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Page end is recorded before the session pause, the reverse of onResume's
		// start-then-resume order.
		MobclickAgent.onPageEnd("UNIONPAY_PAGE");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UNIONPAY_PAGE");
		MobclickAgent.onResume(this);
	}
}
