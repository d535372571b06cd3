/*
 * Shows a level-description web page in a ProgressWebView with scripts off, a default zoom chosen
 * from screen density, and a NoRedirectWebViewClient. The page loads from initViews2 during the
 * base onCreate, and analytics records page start and end on resume and pause.
 */
package com.brivitor.framework.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.brivitor.a9513.client.R;
import com.brivitor.framework.view.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

public class LevelActivity extends CommTitleActivity{
	
	private ProgressWebView webView;
	
	@Override
	protected final void initViews2(){
		super.initViews2();
		webView = (ProgressWebView) findViewById(R.id.level_webview);
		webView.getSettings().setJavaScriptEnabled(false);		// 禁用javascript脚本
		
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int densityDpi = metrics.densityDpi;
        // Low, medium and high densities map to CLOSE, MEDIUM and FAR; any other density, such as
        // xhigh, keeps the web view's default zoom.
        if (densityDpi==DisplayMetrics.DENSITY_LOW){
        	webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        }else if(densityDpi==DisplayMetrics.DENSITY_MEDIUM){
        	webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }else if(densityDpi==DisplayMetrics.DENSITY_HIGH){
        	webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        
		webView.setWebViewClient(new NoRedirectWebViewClient());
		webView.setDownloadListener(new LevelDownloadListener(this));
		
		webView.loadUrl("http://www.liveshow.example/level/level.html");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_level);
		super.onCreate(savedInstanceState);
		setTitle2(getString(R.string.LEVEL));
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("LEVEL_PAGE");
	}

	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onPageStart("LEVEL_PAGE");
	}

	@Override
	protected void onDestroy() { 
		// The web view is torn down before super.onDestroy: child views, the cache including disk
		// files, and the history are cleared, then the view is destroyed.
		webView.removeAllViews();
		webView.clearCache(true);
		webView.clearHistory();
		webView.destroy();
		super.onDestroy();
	}

}
