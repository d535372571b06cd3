/*
 * Click listener on Pay_AliPay_One that switches checkMode to 1 and unchecks whichever radio
 * button is checked in payTypeGroup and in amountGroup.
 */
package com.brivitor.framework.activity;

import android.view.View;
import android.widget.RadioButton;

final class PayChannelClickListener implements View.OnClickListener {
	private Pay_AliPay_One activity;

	/**
	 * Instantiates a new pay channel click listener.
	 * 
	 * @param activity
	 *            the activity
	 */
	PayChannelClickListener(Pay_AliPay_One activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.checkMode = 1;
		RadioButton rb = (RadioButton) activity.findViewById(activity.payTypeGroup.getCheckedRadioButtonId());
		// With nothing checked the group reports id -1, findViewById finds no view, and that group
		// is skipped.
		if (rb != null) {
			rb.setChecked(false);
		}
		rb = (RadioButton) activity.findViewById(activity.amountGroup.getCheckedRadioButtonId());
		if (rb != null) {
			rb.setChecked(false);
		}
	}

}
