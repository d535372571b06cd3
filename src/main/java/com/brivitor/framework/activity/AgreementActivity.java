/*
 * Shows a static agreement screen; the title is stored before any views exist and is applied when
 * the base onCreate builds them.
 */
package com.brivitor.framework.activity;

import android.os.Bundle;

import com.brivitor.a9513.client.R;

public class AgreementActivity extends CommTitleActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitle2(getString(R.string.agreement));
		setContentView(R.layout.activity_agreement);
		super.onCreate(savedInstanceState);
	}

}
