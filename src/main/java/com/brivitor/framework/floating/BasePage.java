/*
 * Base page for the main front activity that turns back presses into a press-twice-to-exit rule,
 * sharing the last press time through GlobalState.lastUpdate.
 */
package com.brivitor.framework.floating;

import com.brivitor.a9513.client.R;
import com.brivitor.framework.activity.MainFrontActivity;

import logic.shared.GlobalState;
import logic.util.DisplayUtil;

public abstract class BasePage<T extends MainFrontActivity> extends AbstractPage<MainFrontActivity> {

	protected MainFrontActivity mainActivity;

	public BasePage(MainFrontActivity mf) {
		super(mf);
		this.mainActivity = mf;
	}

	/**
	 * A press within 3000 ms of the recorded one returns false; otherwise the method records the
	 * time, shows the hint toast and returns true. For example, presses at t and t+2000 return
	 * true and then false, while a second press at t+4000 shows the toast again.
	 */
	@Override
	public final boolean handleBackPressed() {
		long currentTime = System.currentTimeMillis();
		if (GlobalState.lastUpdate == 0) {
			DisplayUtil.showToast(activity, R.string.one_more_back_key_to_exit);
			GlobalState.lastUpdate = currentTime;
		} else {
			if ((currentTime - GlobalState.lastUpdate) <= 3000) {
				return false;
			}
			GlobalState.lastUpdate = currentTime;
			DisplayUtil.showToast(activity, R.string.one_more_back_key_to_exit);
		}
		return true;
	}
}
