/*
 * Click handler that opens the business card for the user id given at construction, using the
 * adapter's context.
 */
package com.brivitor.framework.adapter;

import android.view.View;

import com.brivitor.framework.activity.user.UserBusinessCard;

final class RankClickListener implements View.OnClickListener {

	private RankAdapter adapter;
	private long userId = 0L;

	public RankClickListener(RankAdapter adapter, long userId) {
		this.adapter = adapter;
		this.userId = userId;

	}

	public final void onClick(View v) {

		UserBusinessCard.open(adapter.context,
				this.userId);
	}
}
