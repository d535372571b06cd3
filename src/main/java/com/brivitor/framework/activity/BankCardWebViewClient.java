/*
 * Watches the payment WebView hosted by BankCardPayActivity. It shows the activity's loadingView
 * when a page starts and hides it when the page finishes or fails. It also checks each starting
 * URL for the payment result pages. A success URL records a unionpay recharge analytics event,
 * enters a room through BankCardPayActivity.enterRoom and reloads the payment start page. An error
 * URL records a failed recharge event. Links are loaded in the same WebView rather than handed to
 * another app.
 */
package com.brivitor.framework.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 银联支付处理网页监听器
 */
final class BankCardWebViewClient extends WebViewClient {
	/** 银联支付 */
	private BankCardPayActivity activity;
	/**
	 * 构造银联支付网页监听器
	 */
	BankCardWebViewClient(BankCardPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		// 加载视图
		if (activity.loadingView != null && activity.loadingView.getVisibility() == View.VISIBLE) {
			// The spinner is hidden only while it is visible, so a second finish or error callback
			// does nothing.
			activity.loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		Log.i("TAG", "url-------" + url);

		// 加载视图
		if (activity.loadingView != null && activity.loadingView.getVisibility() == View.GONE) {
			activity.loadingView.setVisibility(View.VISIBLE);
		}

		// 轮询页面资源
		if (url != null) {
			// 支付成功
			if (url.indexOf("yeepaywap/success.aspx") >= 0) {
				// Matching is by substring, so a success URL with extra query text still counts.
				Map<String, String> data = new HashMap<String, String>();
				data.put("pay_type", "unionpay");
				data.put("result", "success");
				MobclickAgent.onEvent(activity.activity, "recharge",
						data);
				// The room is entered first, then the start page is loaded, which moves the
				// WebView off the success page.
				BankCardPayActivity.enterRoom(activity);
				activity.loadPayUrl("https://api.example/phone/yeepayWap/Default.aspx");
			}

			// 支付失败
			if (url.indexOf("https://ok.yeepay.com/paymobile/error/payerror") >= 0) {
				Map<String, String> data = new HashMap<String, String>();
				data.put("pay_type", "unionpay");
				data.put("result", "fail");
				MobclickAgent.onEvent(activity.activity, "recharge",
						data);
			}

		}
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// 加载视图
		if (activity.loadingView != null && activity.loadingView.getVisibility() == View.VISIBLE) {
			activity.loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps navigation in this view, so every new page
		// passes through onPageStarted above.
		view.loadUrl(url);
		return true;
	}

}
