/*
 * Runnable queued by LoginManager that performs a login through UserApi on a pool thread. On
 * success it stores the LoginInfo and User in LoginSession and posts message 100006 to the
 * manager's handler; on failure it posts 100007 with an error text. Both outcomes record a login
 * event with MobclickAgent.
 */
package logic.session;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import logic.error.ServiceException;
import logic.net.UserApi;
import logic.util.Logger;
import logic.vo.LoginInfo;
import logic.vo.User;

final class LoginTask implements Runnable
{
	private LoginManager		id;
	private final LoginInfo	loginInfo;

	LoginTask(LoginManager id, final LoginInfo loginInfo)
	{
		this.id = id;
		this.loginInfo = loginInfo;
	}

	@Override
	public final void run()
	{
		User user = null;
		String errorMessage = "";
		try
		{
			user = UserApi.getInstance().login(loginInfo);
		}
		catch (final ServiceException e)
		{
			Logger.logException(e);
			errorMessage = e.getMessageText();
		}

		if (user != null)
		{
			LoginSession.getInstance();
			LoginSession.saveLoginInfo(loginInfo);
			LoginSession.getInstance();
			LoginSession.saveUser(user);
			id.handler.obtainMessage(100006).sendToTarget();

			HashMap<String, String> success_map = new HashMap<String, String>();
			success_map.put("result", "success");
			MobclickAgent.onEvent(id.context, "login", success_map);

		}
		else
		{
			// UserApi's last message is preferred whenever it is not empty; otherwise the caught
			// exception's text is sent, or the empty string if none was thrown.
			String lastError = UserApi.getInstance().getLastMessage();
			if (!"".equals(lastError))
				id.handler.sendMessage(id.handler.obtainMessage(100007, lastError));
			else
				id.handler.sendMessage(id.handler.obtainMessage(100007, errorMessage));

			HashMap<String, String> success_map = new HashMap<String, String>();
			success_map.put("result", "fail");
			MobclickAgent.onEvent(id.context, "login", success_map);

		}
	}
}
