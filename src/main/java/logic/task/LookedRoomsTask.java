/*
 * Reads a cached JSON list of rooms from DataCache in the background and delivers the parsed list
 * to a Handler as message 4391. The cached text is both published as progress and returned, so one
 * run sends two messages. The first is a parsed list, possibly empty, from onProgressUpdate. The
 * second, from onPostExecute, is the same parsed list, or null when the text is empty.
 */
package logic.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import logic.util.DataCache;
import logic.vo.RoomInfo;

public final class LookedRoomsTask extends AsyncTask {
	private Handler handler;
	private int resultWhat;
	private String cacheKey = null;

	public LookedRoomsTask(Handler handler) {
		this.handler = handler;
		this.resultWhat = 4391;
	}

	/**
	 * Never returns null: null or empty text and a parse failure give an empty list, and entries
	 * whose id is 0 are dropped.
	 */
	private static List<RoomInfo> parseRooms(String json) {
		List<RoomInfo> rooms = new ArrayList<RoomInfo>();
		if (json == null || json.length() <= 0) {
			return rooms;
		}
		try {
			List<RoomInfo> parsed = JSON.parseArray(json, RoomInfo.class);
			if (parsed != null) {
				int i = 0;
				while (i < parsed.size()) {
					RoomInfo roomInfo = parsed.get(i);
					if (roomInfo.id != 0)
						rooms.add(roomInfo);
					i++;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return rooms;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		String cached = "";
		this.cacheKey = DataCache
				.md5Key("vshow.adapter.LobbyRoomsAdapter5.SetLookedRooms");
		DataCache dataCache = DataCache.getInstance();
		// The cache is read only when readFileBytes(cacheKey) is true; otherwise cached stays an
		// empty string.
		if (DataCache.readFileBytes(cacheKey)) {
			cached = dataCache.get(cacheKey);
		}
		publishProgress(new String[] { cached });
		return cached;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String json = (String) result;
		super.onPostExecute(json);
		// Empty text sends null here, not an empty list.
		if (TextUtils.isEmpty(json)) {
			this.handler.sendMessage(this.handler.obtainMessage(this.resultWhat,
					null));
		} else {
			List<RoomInfo> rooms = parseRooms(json);
			this.handler.sendMessage(this.handler.obtainMessage(this.resultWhat,
					rooms));
		}
	}

	@Override
	protected final void onProgressUpdate(Object... progress) {
		String[] values = (String[]) progress;
		if (values != null) {
			super.onProgressUpdate(values);
			List<RoomInfo> list = parseRooms(values[0]);
			if (this.handler != null) {
				this.handler.sendMessage(this.handler.obtainMessage(
						this.resultWhat, list));
			}
		}
	}
}
