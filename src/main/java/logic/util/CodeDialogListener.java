/*
 * Dialog button handler that cancels the dialog and then has the owning UpdateManager send message
 * code 6149.
 */
package logic.util;

import android.content.DialogInterface;

final class CodeDialogListener implements android.content.DialogInterface.OnClickListener
{
	private UpdateManager host;

	CodeDialogListener(UpdateManager manager)
	{
		host = manager;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		host.sendMessage(6149);
	}
}
