package logic.session;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import logic.error.ServiceException;
import logic.net.UserApi;
import logic.util.Logger;
import logic.vo.LoginInfo;
import logic.vo.User;

/**
 * Phone registration on a pool thread: loginInfo carries the phone as name and the password;
 * mobile carries the sms code and sms the user type (1 or 2), as RegisterThread passes them.
 */
final class RegisterTask2 implements Runnable
{
	private LoginManager		id;
	private final LoginInfo	registerInfo;
	private final String		nickName;
	private final String		mobile;
	private final int			sms;

	RegisterTask2(LoginManager id, final LoginInfo loginInfo, String nickName, String mobile, int sms)
	{
		this.id = id;
		this.registerInfo = loginInfo;
		this.nickName = nickName;
		this.mobile = mobile;
		this.sms = sms;
	}

	@Override
	public final void run()
	{
		User user = null;
		String lastError = "";
		try
		{
			user = UserApi.getInstance().register(registerInfo, nickName, mobile, sms);
			lastError = UserApi.getInstance().getLastMessage();
		}
		catch (final ServiceException e)
		{
			Logger.logException(e);
			lastError = e.getMessageText();
		}

		HashMap<String, String> result_map = new HashMap<String, String>();
		if (user != null)
		{
			LoginSession.saveLoginInfo(registerInfo);
			LoginSession.saveUser(user);
			id.handler.obtainMessage(100009).sendToTarget();
			result_map.put("result", "success");
		}
		else
		{
			id.handler.obtainMessage(100010, lastError).sendToTarget();
			result_map.put("result", "fail");
		}
		MobclickAgent.onEvent(id.context, "register", result_map);
	}
}
