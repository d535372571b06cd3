/*
 * Runnable queued by LoginManager.register that creates an account through UserApi from the name
 * and password. On success it saves the LoginInfo and User in LoginSession and posts 100009;
 * otherwise it posts 100010 with lastError. Each result logs a register event with MobclickAgent.
 */
package logic.session;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import logic.error.ServiceException;
import logic.net.UserApi;
import logic.util.Logger;
import logic.vo.LoginInfo;
import logic.vo.User;

final class RegisterTask implements Runnable
{
	private LoginManager		id;
	private final LoginInfo	registerInfo;

	RegisterTask(LoginManager id, final LoginInfo loginInfo)
	{
		this.id = id;
		this.registerInfo = loginInfo;
	}

	@Override
	public final void run()
	{
		User user = null;
		String lastError = "";
		try
		{
			user = UserApi.getInstance().register(registerInfo.name, registerInfo.password);
			// Read right after the call, so lastError holds UserApi's message whether or not a
			// user came back; a thrown exception replaces it.
			lastError = UserApi.getInstance().getLastMessage();
		}
		catch (final ServiceException e)
		{
			Logger.logException(e);
			lastError = e.getMessageText();
		}

		if (user != null)
		{
			LoginSession.getInstance();
			LoginSession.saveLoginInfo(registerInfo);
			LoginSession.getInstance();
			LoginSession.saveUser(user);
			id.handler.obtainMessage(100009).sendToTarget();
			HashMap<String, String> success_map = new HashMap<String, String>();
			success_map.put("result", "success");
			MobclickAgent.onEvent(id.context, "register", success_map);

		}
		else
		{
			id.handler.obtainMessage(100010, lastError).sendToTarget();
			HashMap<String, String> success_map = new HashMap<String, String>();
			success_map.put("result", "fail");
			MobclickAgent.onEvent(id.context, "register", success_map);
		}
	}
}
