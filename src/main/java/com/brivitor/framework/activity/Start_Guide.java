/*
 * Guide screen shown once per app version. The preference key is a prefix plus the version name,
 * and a false flag skips straight to MainFrontActivity. Otherwise it shows the start_tip
 * WorkSpace, whose over-scroll listener receives this activity.
 */
package com.brivitor.framework.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.brivitor.a9513.client.BaseActivity;
import com.brivitor.a9513.client.R;
import com.brivitor.framework.view.WorkSpace;

import logic.shared.PrefKeys;
import logic.util.AppUtils;

/**
 * 引导页面
 */
public class Start_Guide extends BaseActivity {
	
	private SharedPreferences prefs = null;
	
	private String guideKey = "SHOW_START_GUIDE_KEY_";
	
	@Override
	protected final void initViews() {}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		prefs = getSharedPreferences(PrefKeys.CONFIG_NAME, Context.MODE_PRIVATE);
		
		// Example: version name 2.1 gives the key SHOW_START_GUIDE_KEY_2.1, so each new version
		// name shows the guide again.
		guideKey += AppUtils.getVersionName(this);
		boolean show = prefs.getBoolean(guideKey, true);
		if(!show) {
			enterMain();
			return;
		}
		
		WorkSpace root = (WorkSpace) LayoutInflater.from(this).inflate(R.layout.start_tip, null);
		root.setOverScrollListener(new GuideFinishListener(this));
		setContentView(root);
	}

	/**
	 * Clears the flag before leaving. It reuses the incoming intent, when there is one, so its
	 * extras such as roomid reach MainFrontActivity.
	 */
	final void enterMain()
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(guideKey, false);
		editor.commit();
		
		Intent intent = this.getIntent();
		
		if (null == intent)
		{
			intent = new Intent();
		}
		
		intent.setClass(this, MainFrontActivity.class);
		startActivity(intent);
		finish();
	}

}
