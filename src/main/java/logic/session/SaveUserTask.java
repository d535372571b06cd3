package logic.session;

import logic.error.ServiceException;
import logic.net.UserApi;
import logic.util.Logger;
import logic.vo.User;

/**
 * Pushes the user's profile (nickname, sex, ...) to the server on a pool thread, then keeps it in
 * the session.
 */
final class SaveUserTask implements Runnable
{
	private final User	user;

	SaveUserTask(User user)
	{
		this.user = user;
	}

	@Override
	public final void run()
	{
		try
		{
			if (UserApi.getInstance().updateUser(user))
				LoginSession.saveUser(user);
		}
		catch (final ServiceException e)
		{
			Logger.logException(e);
		}
	}
}
