/*
 * Toggle screen for the gift effect flag held in the AppSettings instance. Each tap flips
 * IsGiftEffect, and refreshGiftEffect syncs the toggle and hint text and saves the change.
 * onCreate calls the same refresh without saving, so the screen opens showing the stored value.
 */
package com.brivitor.framework.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brivitor.framework.R;
import com.brivitor.framework.activity.CommTitleActivity;

import logic.vo.AppSettings;

public class GiftEffectSettings extends CommTitleActivity {

	private AppSettings settings = null;

	private ToggleButton giftToggle = null;

	private TextView statusText;

	@Override
	protected final void onViewClick(final View v) {
		switch (v.getId()) {
		case R.id.gift_effect_toggle:
			settings.IsGiftEffect = !settings.IsGiftEffect;
			refreshGiftEffect(true);
			break;
		default:
			super.onViewClick(v);
		}
	}

	/**
	 * settingChanged only decides whether to persist; the toggle and text are updated either way.
	 */
	private void refreshGiftEffect(boolean settingChanged) {
		
		// Setting checked from the model after a click keeps the toggle equal to the stored flag,
		// whatever state the click left it in.
		giftToggle.setChecked(settings.IsGiftEffect);
		if(settings.IsGiftEffect){
			// The hint names the benefit of switching: smoother when the effect is on, flashier
			// when it is off.
			statusText.setText("关闭更流畅");
		}else{
			statusText.setText("开启更炫酷");
		}
		if(settingChanged){
			settings.Save();
		}
	}
	
	@Override
	protected final void initViews2() {
		giftToggle = (ToggleButton) findViewById(R.id.gift_effect_toggle);
		statusText = (TextView)findViewById(R.id.gift_status_text);
		super.initViews2();
	}

	@Override
	protected final void initListeners() {
		super.initListeners();
		// The toggle gets both the touch and the click listeners, so taps reach onViewClick.
		View[] others = { giftToggle };
		setTouchListeners(others);
		setClickListeners(others);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		setTitle2(getString(R.string.title_gift_effect_settings));
		setContentView(R.layout.gift_effect_settings);
		super.onCreate(savedInstanceState);

		settings = AppSettings.getInstance();
		refreshGiftEffect(false);
	}

}
