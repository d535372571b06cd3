/*
 * Close-icon listener for MessageDialog; any click dismisses the dialog passed to the constructor.
 */
package com.brivitor.framework.dialog;

import android.view.View;

final class MessageDismissListener implements View.OnClickListener {
	private MessageDialog dialog;
    
    MessageDismissListener(MessageDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
