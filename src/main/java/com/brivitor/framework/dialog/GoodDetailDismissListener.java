/*
 * Close-button listener for GoodDetailDialog; any click dismisses the dialog it was built with.
 */
package com.brivitor.framework.dialog;

import android.view.View;

final class GoodDetailDismissListener implements View.OnClickListener {
	private GoodDetailDialog dialog;
    
    GoodDetailDismissListener(GoodDetailDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
