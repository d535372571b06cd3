/*
 * Handles the pay button of a dialog raised by the third mall tab. It opens the user payment
 * activity from the tab's context with 0L as the second argument, then dismisses that dialog.
 */
package com.brivitor.framework.view;

import android.app.Dialog;
import android.view.View;

import com.brivitor.framework.activity.user.UserPayActivity;

final class MallTabPayConfirmClickListener implements View.OnClickListener {

    private final Dialog dialog;
    private MallTabContentView_3 view;

    MallTabPayConfirmClickListener(MallTabContentView_3 mallTabContentView, Dialog dialog) {
        this.view = mallTabContentView;
        this.dialog = dialog;
    }

    @Override
	public final void onClick(View v) {
        UserPayActivity.open(this.view.context, 0L);
        this.dialog.dismiss();
    }
}
