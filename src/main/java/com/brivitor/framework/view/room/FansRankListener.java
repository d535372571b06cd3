/*
 * Click handler for the fans rank button that dispatches a SHOW_FANS_RANK UI event through
 * App.instance.
 */
package com.brivitor.framework.view.room;

import android.view.View;

import logic.event.UIEvent;

final class FansRankListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		App.instance.dispatchEvent(new UIEvent(this, UIEvent.SHOW_FANS_RANK));
	}

}
