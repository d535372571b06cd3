/*
 * Downloads a JSON list of effect entries, keeps a copy in DataCache for an hour, and exposes the
 * parsed entries through a static lookup keyed by each entry's "i" value. run creates the shared
 * static SparseArray on first use. If the cached copy is younger than 3600 seconds and the array
 * is still empty, it parses that copy. Otherwise it fetches the text over the network, parses it
 * and hands any non-empty reply to DataCache. getEffect returns null until run has created the
 * array, and for any index that no parsed entry used.
 */
package logic.task;

import android.text.TextUtils;
import android.util.SparseArray;

import logic.net.UserApi;
import logic.util.DataCache;
import logic.util.Logger;
import logic.vo.Activity_TeXiao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EffectListLoader implements Runnable {
    /**
     * Shared by every instance and thread, and null until the first run, which is why getEffect
     * checks it.
     */
    private static SparseArray<Activity_TeXiao> effects = null;

    public static Activity_TeXiao getEffect(int index) {
        return effects == null ? null: effects.get(index);
    }

    /**
     * Replaces the array's contents with the entries of a JSON array text, and null input leaves
     * the array untouched. Entries without a non-null "i" are built but never stored, and a later
     * entry with the same "i" replaces an earlier one. A JSONException stops parsing part way and
     * keeps the entries already put.
     */
    private static void parseEffects(String response) {
        if (response != null) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                effects.clear();
                Activity_TeXiao vo;
                if (jsonArray.length() > 0) {
                    JSONObject jsonObj = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObj = jsonArray.optJSONObject(i);
                        vo = new Activity_TeXiao();
                        if (jsonObj.has("p")
                                && (!jsonObj.isNull("p"))) {
                            // The "p" value becomes the middle of a picture address between a
                            // fixed prefix and a fixed ".gif" suffix with query.
                            vo.pic = "http://res.example/v2.0/images/face/"
                                    + jsonObj.getString("p")
                                    + ".gif?d=20120327";
                        }
                        if (jsonObj.has("m")
                                && (!jsonObj.isNull("m"))) {
                            vo.msg = jsonObj.getString("m");
                        }
                        if (jsonObj.has("f")
                                && (!jsonObj.isNull("f"))) {
                            vo.flash = jsonObj.getString("f");
                        }
                        if (((jsonObj.has("i")))
                                && (!jsonObj.isNull("i"))) {
                            vo.sidx = jsonObj.getInt("i");
                            effects.put(vo.sidx, vo);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void run() {
        String response = null;
        if (effects == null) {
            effects = new SparseArray<>();
        }
        String requestUrl = "http://events.example/activity/jctx/ajaxJctx.ashx";
        Logger.debugWithTag(null, "requestUrl..." + requestUrl);
        String cacheKey = DataCache.md5Key(requestUrl);
        Logger.debugWithTag(null, "cacheKey..." + cacheKey);
        DataCache cache = DataCache.getInstance();
        // A cached copy counts when it is younger than 3600 seconds. It is parsed only while the
        // array is empty, so later runs within that hour keep the entries already in memory.
        if (DataCache.isFresh(cacheKey, 3600L)) {
            if (effects == null || effects.size() == 0) {
                Logger.debugWithTag(null, "cache..." + cacheKey);
                response = cache.get(cacheKey);
                parseEffects(response);
            }
        } else {
        	try {
        		// A failed fetch leaves response null, which parseEffects ignores, so the previous
        		// entries survive.
        		response = UserApi.fetchText(requestUrl);
            } catch (Exception e) {
            	if(Logger.isDebug()){
                    e.printStackTrace();
                }
            }
            parseEffects(response);
            try {
	            // Only a non-empty reply goes to DataCache under cacheKey, so a failed request
	            // does not replace the cached text, and any exception from that call is swallowed.
	            if (!TextUtils.isEmpty(response)) {
	                DataCache.getInstance().readFileText(cacheKey, response);
	            }
            } catch (Exception e) {
            }
        }
    }
}
