/*
 * No-op click listener; attaching it swallows taps without any other effect.
 */
package com.brivitor.framework.dialog;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
	EmptyClickListener() {
		
	}
	
	@Override
	public final void onClick(View view) {
	}
}
