/*
 * Loads ranking text for a type and dtype index and posts it to a Handler as message 12561. When
 * useCache is set, it prefers a cached copy younger than 120 seconds. Network text goes to
 * DataCache in onPostExecute only when it is non-empty, and a cached result is not stored again. A
 * failed fetch posts null.
 */
package logic.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import logic.net.UserApi;
import logic.util.DataCache;
import logic.util.Logger;

public final class RankLoadTask extends AsyncTask {
	private Handler handler;
	private int resultWhat;
	private boolean useCache = true;
	private boolean fromCache;
	private String requestUrl = null;
	private String cacheKey = null;

	public RankLoadTask(Handler handler, boolean useCache) {
		this.handler = handler;
		this.useCache = useCache;
		this.resultWhat = 12561;
	}

	/**
	 * args[0] is the type i and args[1] indexes rankTypes, so it must be 0 to 3 whenever i is not
	 * 3. Example: i=1, j=2 builds a rank.ashx address with dtype=one and type=1, while i=3 uses
	 * the bare base address and ignores j.
	 */
	private String fetchRanking(Integer... args) {
		int i = args[0];
		int j = args[1];
		String[] rankTypes = new String[] { "day", "bq", "one", "thr" };
		this.requestUrl = i != 3
				? "http://api.example/phone/" + "rank.ashx?" + "dtype=" + rankTypes[j]
						+ "&type=" + i
				: "http://api.example/phone/";
		Logger.debug("requestUrl..." + this.requestUrl);
		cacheKey = DataCache.md5Key(this.requestUrl);
		Logger.debug("cacheKey..." + this.cacheKey);
		String response;
		DataCache cache = DataCache.getInstance();
		if (useCache && DataCache.isFresh(cacheKey, 120L)) {
			Logger.debug("time over cache..." + cacheKey);
			response = cache.get(cacheKey);
			if ((response != null) && ("" != response)) {
				// fromCache tells onPostExecute not to store this text again.
				this.fromCache = true;
				return response;
			}
		}
		try {
			this.fromCache = false;
			response = UserApi.fetchText(this.requestUrl);
		} catch (Exception ex) {
			if (Logger.isDebug())
				ex.printStackTrace();
			response = null;
		}
		return response;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return fetchRanking((Integer) params[0], (Integer) params[1]);
	}

	@Override
	protected final void onPostExecute(Object result) {
		String str = (String) result;
		super.onPostExecute(str);
		if ((!this.fromCache) && (!TextUtils.isEmpty(str))) {
			DataCache.getInstance().readFileText(this.cacheKey, str);
		}
		this.handler.sendMessage(this.handler.obtainMessage(this.resultWhat, str));
	}
}
