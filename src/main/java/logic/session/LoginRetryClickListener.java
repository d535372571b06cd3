/*
 * Button handler for the login tip dialog: reruns the manager's autoLogin, then dismisses the
 * dialog it was given.
 */
package logic.session;

import android.app.Dialog;
import android.view.View;

final class LoginRetryClickListener implements View.OnClickListener
{
	private LoginManager	id;
	private final Dialog	dialog;

	LoginRetryClickListener(LoginManager id, final Dialog dialog)
	{
		this.id = id;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		id.autoLogin();
		dialog.dismiss();
	}
}
