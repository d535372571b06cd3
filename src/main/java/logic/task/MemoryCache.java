/*
 * Maps keys to bitmaps through soft references in a synchronized map, so the runtime may drop a
 * bitmap under memory pressure. get then returns null, as it does for an unknown key.
 */
package logic.task;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class MemoryCache {
    private Map<String, SoftReference<Bitmap>> cache = Collections
            .synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

    public final Bitmap get(String key) {
        return !cache.containsKey(key) ? null : cache
                .get(key).get();
    }

    public final void put(String key, Bitmap value) {
        cache.put(key, new SoftReference<Bitmap>(value));
    }
}
