/*
 * Click handler for the share button that dispatches a SHARE UI event through App.instance.
 */
package com.brivitor.framework.view.room;

import android.view.View;

import logic.event.UIEvent;

final class ShareClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		App.instance.dispatchEvent(new UIEvent(this, UIEvent.SHARE));
	}

}
