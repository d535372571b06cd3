/*
 * Keeps the two sex radio buttons mutually exclusive: clicking the first unchecks the second,
 * clicking the second unchecks the first, and other ids are ignored.
 */
package com.brivitor.framework.activity.user;

import android.view.View;

import com.brivitor.a9513.client.R;

final class SexOptionListener implements View.OnClickListener {

	private SexEditDialog sexItem;

	SexOptionListener(SexEditDialog item) {
		sexItem = item;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_addr_0:
			sexItem.femaleButton.setChecked(false);
			break;
		case R.id.rb_addr_1:
			sexItem.maleButton.setChecked(false);
			break;
		}
	}
}
