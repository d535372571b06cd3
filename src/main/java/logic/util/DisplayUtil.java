/*
 * Static helpers used across the app's screens: toasts and one-button dialogs, a per-item-view
 * child cache, fastjson parsing, dp-to-pixel rounding and clock labels, connectivity and device
 * checks, a recently-watched room list kept in DataCache, an unread count in shared preferences, a
 * choice of BitmapLoader, and one-line calls through UserApi.getInstance(). The class holds no
 * fields. Every value comes from the arguments, from DataCache, from shared preferences or from
 * the singletons it calls, so the methods need no set-up and no call order.
 */
package logic.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import logic.download.OctetStreamSource;
import logic.error.ServiceException;
import logic.net.UserApi;
import logic.shared.PrefKeys;
import logic.vo.RoomInfo;
import logic.vo.User;
import logic.vo.WeiboNum;
import logic.vo.room.RoomRankVo;

import org.json.JSONObject;

/**
 * Screen and app helpers: toasts and dialogs, view-holder lookup, JSON beans, units, time labels,
 * device and network state, small local records, bitmap decoders. Server calls are
 * handed on to UserApi.
 */
public final class DisplayUtil
{
	/** Every helper here takes its context from the caller, so there is nothing to keep. */
	public static void init(Context context)
	{
	}

	// ---- toasts and dialogs ----

	public static void showToast(Context context, String text)
	{
		// Short duration; Toast.makeText must run on a thread that has a Looper, which in practice
		// means the main thread.
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId)
	{
		// resId is a string resource id, which Toast resolves through the context.
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showDialog(Context context, String title, String message)
	{
		showDialog(context, title, message, null);
	}

	/** A null listener just closes the dialog. */
	public static void showDialog(Context context, String title, String message, DialogInterface.OnClickListener listener)
	{
		// Only a positive button with the fixed label is added; AlertDialog.Builder.show() needs a
		// context that can host a window, such as an Activity.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("确定", listener).show();
	}

	// ---- view holder ----

	/** Looks the child up once and keeps it in a SparseArray tag on the item view. */
	@SuppressWarnings("unchecked")
	public static View findView(View view, int id)
	{
		// The tag must be null or a SparseArray put there by this method; any other tag object
		// makes this cast throw ClassCastException.
		SparseArray<View> holder = (SparseArray<View>) view.getTag();
		if (holder == null)
		{
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		// Keyed by view id; a child that was not found is stored as null, so it is searched for
		// again on the next call.
		View child = holder.get(id);
		if (child == null)
		{
			child = view.findViewById(id);
			holder.put(id, child);
		}
		return child;
	}

	// ---- JSON (bean property names are the keys) ----

	public static <T> T parseJson(String text, Class<T> type)
	{
		return JSON.parseObject(text, type);
	}

	public static <T> List<T> parseList(String text, Class<T> type)
	{
		return JSON.parseArray(text, type);
	}

	// ---- units and labels ----

	public static int dipToPx(float dp, float density)
	{
		// Rounds to the nearest pixel for positive values: 10 dp at density 1.5 gives 15.0 + 0.5 =
		// 15.5, cast down to 15; 11 dp gives 16.5 + 0.5 = 17.0, so 17.
		return (int) (dp * density + 0.5f);
	}

	/** time is epoch seconds already moved to the room's clock (+8 h), so it is read as UTC. */
	public static String formatTime(int time)
	{
		// A new formatter on each call avoids sharing SimpleDateFormat state, which is not
		// thread-safe.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Widened to long before the multiply, so large second counts do not overflow int; 3600
		// becomes 3,600,000 ms and prints as 01:00.
		return format.format(new Date(time * 1000L));
	}

	// ---- device and network ----

	public static boolean isNetworkAvailable(Context context)
	{
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo gives null and this returns false.
		return info != null && info.isAvailable();
	}

	/** 0 none, 1 mobile, 2 wifi. */
	public static int getNetworkType(Context context)
	{
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || !info.isAvailable())
			return 0;
		// Any available type other than Wi-Fi reports 1, not only mobile data.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
	}

	public static int getCpuCores()
	{
		return Runtime.getRuntime().availableProcessors();
	}

	/** setSystemUiVisibility and its hide-navigation flag exist from API 14. */
	public static boolean supportsSystemUi()
	{
		return Build.VERSION.SDK_INT >= 14;
	}

	// ---- local records ----

	/** Puts the room first in the "recently watched" list that LookedRoomsTask reads. */
	public static void saveRoomInfo(RoomInfo room)
	{
		// The key is the hash of a fixed label, so any reader that hashes the same label reads
		// this entry.
		String key = DataCache.md5Key("vshow.adapter.LobbyRoomsAdapter5.SetLookedRooms");
		DataCache cache = DataCache.getInstance();
		String json = cache.get(key);
		// When nothing is stored yet, the list starts empty.
		List<RoomInfo> rooms = json == null ? new ArrayList<RoomInfo>() : JSON.parseArray(json, RoomInfo.class);
		// Walks backwards so that removing an item does not shift the ones still to be checked;
		// every stored copy with the same id is dropped, so the room ends up listed once.
		for (int i = rooms.size() - 1; i >= 0; i--)
		{
			if (rooms.get(i).id == room.id)
				rooms.remove(i);
		}
		// Newest first: with stored ids [7, 3] and room 3, the loop leaves [7], and this line
		// makes [3, 7].
		rooms.add(0, room);
		// The whole list is serialized again and handed to readFileText under the same key.
		cache.readFileText(key, JSON.toJSONString(rooms));
	}

	/** The unread message count that MainFrontActivity reads back. */
	public static void savePendingCount(Context context, int count)
	{
		// commit() writes synchronously and returns only after the value is stored.
		context.getSharedPreferences(PrefKeys.PREFS_NAME, 0).edit().putInt(PrefKeys.MSG_COUNT_KEY, count).commit();
	}

	// ---- bitmap decoders ----

	public static BitmapLoader getBitmapLoader(BitmapLoaderType type, int width, int height)
	{
		// A null type throws NullPointerException here; any constant other than the two listed
		// gets a DefaultBitmapLoader, built without width or height.
		switch (type)
		{
			case MIN_BITMAPLOADER:
				return new SizedBitmapLoader(width, height);
			case FITXY_BITMAPLOADER:
				return new CropBitmapLoader(width, height);
			default:
				return new DefaultBitmapLoader();
		}
	}

	// ---- server calls (UserApi) ----

	public static User fetchUser(long idx, String sign) throws ServiceException
	{
		// Each server helper from here on passes its arguments unchanged to UserApi and lets any
		// ServiceException reach the caller.
		return UserApi.getInstance().fetchUser(idx, sign);
	}

	public static User fetchUser(long idx) throws ServiceException
	{
		return UserApi.getInstance().fetchUser(idx);
	}

	public static WeiboNum fetchWeiboNum(long idx) throws ServiceException
	{
		return UserApi.getInstance().fetchWeiboNum(idx);
	}

	public static JSONObject requestVerifyCode(long idx, String phone, int type) throws ServiceException
	{
		return UserApi.getInstance().requestVerifyCode(idx, phone, type);
	}

	public static JSONObject confirmVerifyCode(long idx, String phone, String code) throws ServiceException
	{
		return UserApi.getInstance().confirmVerifyCode(idx, phone, code);
	}

	public static JSONObject resetPassword(String phone, String code, String password) throws ServiceException
	{
		return UserApi.getInstance().resetPassword(phone, code, password);
	}

	public static String changePassword(long idx, String sign, String password, String confirm) throws ServiceException
	{
		return UserApi.getInstance().changePassword(idx, sign, password, confirm);
	}

	public static JSONObject requestWXPayOrder(long idx, String sign, int amount, long roomId) throws ServiceException
	{
		return UserApi.getInstance().requestWXPayOrder(idx, sign, amount, roomId);
	}

	public static boolean queryRelation(long idx, String sign, long targetIdx) throws ServiceException
	{
		return UserApi.getInstance().queryRelation(idx, sign, targetIdx);
	}

	public static JSONObject changeRelation(long idx, String sign, long targetIdx, int op) throws ServiceException
	{
		return UserApi.getInstance().changeRelation(idx, sign, targetIdx, op);
	}

	public static JSONObject getRelations(long idx, String sign) throws ServiceException
	{
		return UserApi.getInstance().getRelations(idx, sign);
	}

	public static JSONObject fetchTaskList(long idx, String sign) throws ServiceException
	{
		return UserApi.getInstance().fetchTaskList(idx, sign);
	}

	public static JSONObject fetchMessage(long idx, String sign, String taskId) throws ServiceException
	{
		return UserApi.getInstance().fetchMessage(idx, sign, taskId);
	}

	public static ArrayList<RoomRankVo> fetchRankList(long roomIdx, String type) throws ServiceException
	{
		return UserApi.getInstance().fetchRankList(roomIdx, type);
	}

	public static boolean submitFeedback(long idx, String content, String qq, String contact, String token) throws ServiceException
	{
		return UserApi.getInstance().submitFeedback(idx, content, qq, contact, token);
	}

	public static String uploadAvatar(long idx, OctetStreamSource source) throws ServiceException
	{
		return UserApi.getInstance().uploadAvatar(idx, source);
	}

	public static boolean updateUser(User user) throws ServiceException
	{
		return UserApi.getInstance().updateUser(user);
	}

	public static JSONObject checkVersion(String deviceInfo, String versionName) throws ServiceException
	{
		return UserApi.getInstance().checkVersion(deviceInfo, versionName);
	}
}
