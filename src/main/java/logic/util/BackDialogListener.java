/*
 * Dialog button handler that cancels the dialog and then asks the owning UpdateManager to show its
 * progress dialog.
 */
package logic.util;

import android.content.DialogInterface;

final class BackDialogListener implements android.content.DialogInterface.OnClickListener
{
	private UpdateManager host;

	BackDialogListener(UpdateManager manager)
	{
		host = manager;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		host.showProgressDialog();
	}
}
