package logic.net;

import com.alibaba.fastjson.JSON;
import com.brivitor.a9513.client.R;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import logic.download.JsonDownloader;
import logic.download.OctetStreamSource;
import logic.download.StringDownloader;
import logic.error.ServiceException;
import logic.session.LoginSession;
import logic.vo.LoginInfo;
import logic.vo.User;
import logic.vo.WeiboNum;
import logic.vo.room.RoomRankVo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user service: blocking calls made from worker threads. A reply {result, msg} with a result
 * other than 1 keeps msg as the last message; result 2 (unknown user or stale sign) throws.
 */
public final class UserApi
{
	private static final String		BASE		= "https://api.liveshow.example/phone/user/";
	private static final UserApi	instance	= new UserApi();

	private String					lastMessage	= "";

	public static UserApi getInstance()
	{
		return instance;
	}

	/** GET the URL and return the body as text. */
	public static String fetchText(String url) throws ServiceException
	{
		StringDownloader downloader = new StringDownloader();
		downloader.fetch(url);
		return downloader.decode("UTF-8");
	}

	/** The server's text from the last refused call, or "". */
	public String getLastMessage()
	{
		return lastMessage;
	}

	private static String url(String path, Object... pairs)
	{
		StringBuilder b = new StringBuilder(BASE).append(path);
		for (int i = 0; i < pairs.length; i += 2)
		{
			b.append(i == 0 ? '?' : '&').append(pairs[i]).append('=');
			b.append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1].toString(), StandardCharsets.UTF_8));
		}
		return b.toString();
	}

	private JSONObject json(String url) throws ServiceException
	{
		lastMessage = "";
		JsonDownloader downloader = new JsonDownloader();
		downloader.fetch(url);
		JSONObject json = downloader.parseJson("UTF-8");
		if (json != null && json.has("result") && json.optInt("result") != 1)
		{
			lastMessage = json.optString("msg");
			if (json.optInt("result") == 2)
				throw new ServiceException(2, lastMessage);
		}
		return json;
	}

	private User user(String url) throws ServiceException
	{
		JSONObject json = json(url);
		return json != null && json.has("idx") ? new User(json) : null;
	}

	private boolean succeeded(String url) throws ServiceException
	{
		JSONObject json = json(url);
		return json != null && json.optInt("result") == 1;
	}

	/** Type 3 signs in with QQ, any other type with name and password. */
	public User login(LoginInfo info) throws ServiceException
	{
		if (info.type == 3)
			return user(url("qqlogin.ashx", "type", 3, "uid", info.uid, "accesstoken", info.accesstoken, "expires_in", info.expires_in));
		return user(url("login.ashx", "type", info.type, "name", info.name, "password", info.password, "loginMode", info.loginMode));
	}

	public User register(String name, String password) throws ServiceException
	{
		return user(url("register.ashx", "name", name, "password", password));
	}

	/** Phone registration: info.name is the phone, info.password the password. */
	public User register(LoginInfo info, String nickName, String code, int userType) throws ServiceException
	{
		return user(url("phoneregister.ashx", "phone", info.name, "nickname", nickName, "password", info.password, "code", code, "usertype", userType));
	}

	/** "success" when the name is free. */
	public String checkUserId(String name) throws ServiceException
	{
		return fetchText(url("checkuserid.ashx", "name", name)).trim();
	}

	public User fetchUser(long idx, String sign) throws ServiceException
	{
		return user(url("getuser.ashx", "useridx", idx, "sign", sign));
	}

	/** Another user's public profile. */
	public User fetchUser(long idx) throws ServiceException
	{
		return user(url("getuserbyid.ashx", "useridx", idx));
	}

	public WeiboNum fetchWeiboNum(long idx) throws ServiceException
	{
		try
		{
			return new WeiboNum(json(url("getweibonum.ashx", "useridx", idx)));
		}
		catch (JSONException e)
		{
			throw new ServiceException(R.string.box_httpclient_json_error);
		}
	}

	public boolean queryRelation(long idx, String sign, long targetIdx) throws ServiceException
	{
		JSONObject json = json(url("queryrelation.ashx", "useridx", idx, "sign", sign, "targetidx", targetIdx));
		return json != null && "true".equals(json.optString("msg"));
	}

	/** op 1 follows, 2 unfollows. */
	public JSONObject changeRelation(long idx, String sign, long targetIdx, int op) throws ServiceException
	{
		return json(url("changerelation.ashx", "useridx", idx, "sign", sign, "targetidx", targetIdx, "op", op));
	}

	public JSONObject getRelations(long idx, String sign) throws ServiceException
	{
		return json(url("getrelations.ashx", "useridx", idx, "sign", sign));
	}

	public JSONObject fetchTaskList(long idx, String sign) throws ServiceException
	{
		return json(url("gettasklist.ashx", "useridx", idx, "sign", sign));
	}

	/** Claims a task's reward. */
	public JSONObject fetchMessage(long idx, String sign, String taskId) throws ServiceException
	{
		return json(url("claimtask.ashx", "useridx", idx, "sign", sign, "taskid", taskId));
	}

	/** type is all, day, week or month. */
	public ArrayList<RoomRankVo> fetchRankList(long roomIdx, String type) throws ServiceException
	{
		return new ArrayList<RoomRankVo>(JSON.parseArray(fetchText(url("roomrank.ashx", "roomidx", roomIdx, "type", type)), RoomRankVo.class));
	}

	/** type 10 register, 11 find password, 12 bind phone; idx 0 when not logged in. */
	public JSONObject requestVerifyCode(long idx, String phone, int type) throws ServiceException
	{
		return json(url("sendverifycode.ashx", "useridx", idx, "phone", phone, "type", type));
	}

	public JSONObject confirmVerifyCode(long idx, String phone, String code) throws ServiceException
	{
		return json(url("confirmverifycode.ashx", "useridx", idx, "phone", phone, "code", code));
	}

	public JSONObject resetPassword(String phone, String code, String password) throws ServiceException
	{
		return json(url("resetpassword.ashx", "phone", phone, "code", code, "password", password));
	}

	/** The new sign, or null when refused. */
	public String changePassword(long idx, String sign, String password, String confirm) throws ServiceException
	{
		JSONObject json = json(url("changepassword.ashx", "useridx", idx, "sign", sign, "password", password, "confirm", confirm));
		return json != null && json.optInt("result") == 1 ? json.optString("msg") : null;
	}

	public boolean updateUser(User user) throws ServiceException
	{
		String birthday = user.birthday == null ? "" : new SimpleDateFormat("yyyyMMdd").format(user.birthday);
		return succeeded(url("updateuser.ashx", "useridx", user.idx, "sign", user.sign, "nickname", user.nickname, "sex", user.sex, "birthday", birthday, "introduce", user.introduce));
	}

	/** POSTs the image and returns the new picture URL. */
	public String uploadAvatar(long idx, OctetStreamSource source) throws ServiceException
	{
		source.fetch(url("uploadavatar.ashx", "useridx", idx, "sign", LoginSession.loadUser().sign));
		String text = source.decode("UTF-8");
		if (text != null && text.trim().startsWith("{"))
		{
			try
			{
				throw new ServiceException(new JSONObject(text).optString("msg"));
			}
			catch (JSONException e)
			{
				throw new ServiceException(R.string.box_httpclient_json_error);
			}
		}
		return text;
	}

	public boolean submitFeedback(long idx, String content, String qq, String contact, String token) throws ServiceException
	{
		return succeeded(url("feedback.ashx", "useridx", idx, "content", content, "qq", qq, "contact", contact, "token", token));
	}

	public JSONObject requestWXPayOrder(long idx, String sign, int amount, long roomId) throws ServiceException
	{
		return json(url("wxpayorder.ashx", "useridx", idx, "sign", sign, "amount", amount, "roomidx", roomId));
	}

	/** deviceInfo is already key=value&... text. */
	public JSONObject checkVersion(String deviceInfo, String versionName) throws ServiceException
	{
		return json(BASE + "checkversion.ashx?" + deviceInfo.replace(" ", "%20") + "&versionname=" + URLEncoder.encode(versionName, StandardCharsets.UTF_8));
	}
}
