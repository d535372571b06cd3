/*
 * Hosts the app's front pages inside one activity. It starts on the home page and hands back
 * presses, resumes and activity results to whichever page is current. Each new intent is stored
 * with setIntent and checked for an isLogin extra. When that extra is false or missing and the
 * user centre page is showing, the page refreshes. Creating the screen starts the push agent, and
 * destroying it hides the loading overlay and then kills the process.
 */
package com.brivitor.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Process;
import android.view.Window;

import com.brivitor.a9513.client.BaseActivity;
import com.brivitor.a9513.client.IMApp;
import com.brivitor.framework.floating.ActivityHandler;
import com.brivitor.framework.floating.LoadingHelper;
import com.brivitor.framework.floating.AbstractPage;
import com.brivitor.framework.front.HomePage;
import com.brivitor.framework.front.UserCenterPage;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import logic.shared.GlobalState;
import logic.shared.PrefKeys;
import logic.util.Logger;

/**
 * 首页页面（仅做界面切换处理）
 */
public class MainFrontActivity extends BaseActivity {

	private void handleIntent(Intent intent) {
		if (intent != null) {
			// A missing extra reads as false, so plain intents also trigger the refresh.
			boolean idLogin = intent.getBooleanExtra("isLogin", false);
			if (!idLogin && currentPage != null
					&& currentPage instanceof UserCenterPage) {
				UserCenterPage page = (UserCenterPage) currentPage;
				page.onWindowRefresh();
			}
		}
	}

	@Override
	protected final void initViews() {
	}

	public final void clearActivityStack() {
		for (int i = 0; i < pageStack.size(); i++) {
			pageStack.clear();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Only a successful result with this request code, while the user centre page is
			// current, reaches refreshFromIntent. Every other case leaves the pages untouched.
			case 36868: {
				if (currentPage != null && currentPage instanceof UserCenterPage) {
					UserCenterPage materialsPage = (UserCenterPage) this.currentPage;
					materialsPage.refreshFromIntent(data);
					break;
				}
			}
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The current page gets the first chance to consume the back press. The activity handles
		// it only when there is no page or the page declines.
		if (currentPage == null || !currentPage.handleBackPressed()) {
			if (pageStack.isEmpty()) {
				finish();
			}
			goBack();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// self is assigned here, before the push agent and home page use it. onResume and
		// onDestroy also read it.
		self = this;
		handleIntent(getIntent());

		/* 注册友盟推送 */
		PushAgent mPushAgent = PushAgent.getInstance(self);
		mPushAgent.onAppStart();

		IMApp app = (IMApp) this.getApplication();
		app.getTina();

		switchPage(HomePage.getInstance(self));
	}

	@Override
	protected void onDestroy() {
		LoadingHelper.getInstance(self).hide();
		super.onDestroy();
		// Ends the process outright, so nothing scheduled later in this process will run.
		Process.killProcess(Process.myPid()); // 结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
	}

	private MainFrontActivity self;

	@Override
	protected void onNewIntent(Intent intent) {
		Logger.log("MainfrontActivity onNewIntent------");
		super.onNewIntent(intent);
		setIntent(intent);
		handleIntent(intent);
	}

	@Override
	protected void onPause() {
		Logger.log("onPause------");
		if (currentPage != null) {
			AbstractPage<?> page = currentPage;
		}
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Logger.log("onResume------");
		SharedPreferences prefs = self.getSharedPreferences(PrefKeys.PREFS_NAME, 0);
		// The pending count is reloaded from preferences before onUpdate runs, so the page is
		// updated after the stored value is in place.
		GlobalState.pendingCount = prefs.getInt(PrefKeys.MSG_COUNT_KEY, 0);
		
		if( currentPage != null){
			currentPage.onUpdate();
		}

		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		Logger.log("onStart------");
		// Points the inherited handler field at this activity's ActivityHandler, which is created
		// when the activity object is constructed.
		handler = activityHandler;

		String hs = ("Handle:" + this.handler);
		Logger.log((String) null);
		
		
		super.onStart();
	}

	@Override
	protected void onStop() {
		Logger.log("onStop------");
		if (currentPage != null) {
			AbstractPage<?> page = currentPage;
		}
		super.onStop();
	}

	private ActivityHandler activityHandler = new ActivityHandler(this);
}
