/*
 * Holds the current LoginInfo and User in static fields backed by DataCache entries under the keys
 * login and user. The single instance is built at class load, and its constructor loads both from
 * the cache, so the first getInstance() call fills the fields. The methods are static and act on
 * the same shared state. isLoggedIn recomputes its flag from the user on every call, and clear
 * wipes both memory and cache.
 */
package logic.session;

import android.text.TextUtils;

import logic.util.DataCache;
import logic.vo.LoginInfo;
import logic.vo.User;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginSession
{
	private final static LoginSession	instance	= new LoginSession();
	private static LoginInfo			loginInfo;
	private static User					user;
	private static boolean				loggedIn	= false;

	private LoginSession()
	{
		loadLoginInfo();
		loadUser();
	}

	public static LoginSession getInstance()
	{
		return instance;
	}

	public static void saveLoginInfo(LoginInfo info)
	{
		if (info != null && info.type > 0)
		{
			loginInfo = info;
			if (loginInfo != null && loginInfo.type > 0)
			{
				final String json = loginInfo.toJsonString();
				DataCache.getInstance().readFileText("login", json);
			}
			else
				loggedIn = false;
		}
	}

	/**
	 * A user with idx of 0 or less is not taken, yet the held user is still written back to the
	 * cache.
	 */
	public static void saveUser(User u)
	{
		if (u != null && u.idx > 0)
		{
			user = u;
		}
		if (user != null && user.idx > 0)
		{
			final String userjson = user.toJsonString();
			DataCache.getInstance().readFileText("user", userjson);
		}
		else
			loggedIn = false;
	}

	public static boolean isLoggedIn()
	{
		if (user != null && user.idx > 0 && !TextUtils.isEmpty(user.sign))
			loggedIn = true;
		else
			loggedIn = false;
		return loggedIn;
	}

	public static User loadUser()
	{
		// The cache is read only when no valid user is held; unparseable JSON keeps the current
		// value, and an empty entry sets it to null.
		if (user == null || user.idx <= 0)
		{
			final String userjson = DataCache.getInstance().get("user");
			if (!TextUtils.isEmpty(userjson))
			{
				JSONObject o = null;
				try
				{
					o = new JSONObject(userjson);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				if (o != null)
				{
					final User u = new User(o);
					if (u.idx > 0)
					{
						user = u;
					}
				}
			}
			else
				user = null;
		}
		return user;
	}

	public static LoginInfo loadLoginInfo()
	{
		if (loginInfo == null || loginInfo.type <= 0)
		{
			final String logininfojson = DataCache.getInstance().get("login");
			if (!TextUtils.isEmpty(logininfojson))
			{
				final LoginInfo i = new LoginInfo(logininfojson);
				if (i.type > 0)
				{
					loginInfo = i;
				}
			}
		}
		return loginInfo;
	}

	public static void clear()
	{
		loginInfo = null;
		user = null;
		loggedIn = false;
		DataCache.getInstance().remove("login");
		DataCache.getInstance().remove("user");
	}
}
