/*
 * Button handler for the dialog shown by ensureLoggedIn: it reruns autoLogin rather than
 * registering, then dismisses that dialog.
 */
package logic.session;

import android.app.Dialog;
import android.view.View;

final class RegisterRetryClickListener implements View.OnClickListener
{
	private final Dialog	dialog;
	private LoginManager	id;

	RegisterRetryClickListener(LoginManager id, final Dialog dialog)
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
