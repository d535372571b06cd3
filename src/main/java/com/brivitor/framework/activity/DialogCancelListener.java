/*
 * Dialog button listener that only cancels the dialog, whichever button was pressed.
 */
package com.brivitor.framework.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class DialogCancelListener implements OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }


}
