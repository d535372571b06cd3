/*
 * Receives the outcome of the QQ authorisation started by LoginManager.initQqAuth and turns a
 * completed response into a type 3 login; cancel posts 100012, and an error or null response posts
 * 100013.
 */
package logic.session;

import logic.util.Logger;
import logic.vo.LoginInfo;

import org.json.JSONObject;

final class QqAuthListener implements com.tencent.tauth.c
{
	private LoginManager	id;

	QqAuthListener(LoginManager id)
	{
		this.id = id;
	}

	@Override
	public final void onCancel()
	{
		Logger.error("LoginManager", "IUiListener onCancel.");
		id.handler.sendEmptyMessage(100012);
	}

	@Override
	public final void onComplete(JSONObject response)
	{
		Logger.info("LoginManager", "IUiListener onComplete:" + (response == null ? "null" : response.toString()));
		if (response != null)
		{
			LoginSession session = LoginSession.getInstance();
			// loadLoginInfo returns the object LoginSession holds, so the fields set below change
			// the session's copy before the login has run.
			LoginInfo loginInfo = session.loadLoginInfo();
			if (loginInfo == null)
				loginInfo = new LoginInfo(3);
			else
				loginInfo.type = 3;
			loginInfo.uid = response.optString("openid");
			loginInfo.accesstoken = response.optString("access_token");
			loginInfo.expires_in = response.optString("expires_in");

			id.handler.sendEmptyMessage(100014);

			id.submitQqLogin(loginInfo);
		}
		else
			id.handler.sendEmptyMessage(100013);
	}

	@Override
	public final void onError(com.tencent.tauth.e error)
	{
		Logger.error("LoginManager", "IUiListener onError.");
		id.handler.sendEmptyMessage(100013);
	}
}
