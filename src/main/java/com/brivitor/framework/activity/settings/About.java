/*
 * Settings screen that shows the app version and a website image that opens a fixed web address in
 * a browser through an ACTION_VIEW intent. The title and layout are set before super.onCreate, and
 * contentLayout is centred after it.
 */
package com.brivitor.framework.activity.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivitor.framework.R;
import com.brivitor.framework.activity.CommTitleActivity;

import logic.util.AppUtils;

public class About extends CommTitleActivity {

	private ImageView websiteView = null;

	@Override
	protected final void onViewClick(final View v) {
		switch (v.getId()){
		case R.id.website:
			Uri uri = Uri.parse("http://www.company.example");  
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
			startActivity(intent);
			break;
		// Any other id, such as the title bar's, goes to CommTitleActivity's handling.
		default:
			super.onViewClick(v);
		} 
	}

	@Override
	protected final void initViews2() {
		// Looked up here so that initListeners can attach the shared clickListener to it.
		websiteView = (ImageView) findViewById(R.id.website);
		super.initViews2();
		TextView versionText = (TextView) findViewById(R.id.version);
		// The version text is the ver_name string followed by the version name from AppUtils.
		versionText.setText(new StringBuilder(getString(R.string.ver_name)).append(AppUtils.getVersionName(this)));
	}

	@Override
	protected final void initListeners() {
		super.initListeners();
		websiteView.setOnClickListener(clickListener);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		setTitle2(getString(R.string.title_about));
		setContentView(R.layout.about);
		super.onCreate(savedInstanceState);
		contentLayout.setGravity(Gravity.CENTER);
	}

}
