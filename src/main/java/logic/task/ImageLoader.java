/*
 * Shows remote pictures in ImageViews by trying a soft-reference memory cache, then a disk cache,
 * then the network. display and displayWithBitmap record, for each view, the md5 hex of its latest
 * url in viewUrls. Background tasks compare against that record through ImageRequest.isStale, so a
 * rebound view is not given an older picture. Disk reads run on the single-thread diskExecutor via
 * LoadAndShowTask, and downloads run on the three-thread threadPool via LoadImageTask.
 */
package logic.task;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import logic.util.AppUtils;
import logic.util.BitmapLoaderType;

public final class ImageLoader {
    ExecutorService threadPool = null;

    MemoryCache memoryCache = new MemoryCache();
    Map<ImageView, String> viewUrls = Collections
            .synchronizedMap(new WeakHashMap<ImageView, String>());

    ExecutorService diskExecutor = null;
    String diskCachePath = null;

    Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;

    /**
     * Shared by all loaders; LoadImageTask holds it while saving a decoded bitmap to disk.
     */
    static Object decodeLock = new Object();

    public ImageLoader(String diskCachePath, Bitmap.CompressFormat compressFormat) {
        threadPool = Executors.newFixedThreadPool(3);
        diskExecutor = Executors.newFixedThreadPool(1);
        this.diskCachePath = diskCachePath;
        this.compressFormat = compressFormat;
    }

    private void showResult(ImageRequest request, Bitmap bitmap) {
        // An empty url records nothing in viewUrls and starts no task; only the given bitmap, if
        // any, is shown.
        if (!TextUtils.isEmpty((request.url))) {
            viewUrls.put(request.view, AppUtils.md5Hex(request.url));
            Bitmap v = memoryCache.get(AppUtils.md5Hex(request.url));
            if (v != null) {
                // A memory hit returns at once, so a bitmap passed to displayWithBitmap is not
                // shown.
                request.view.setImageBitmap(v);
                return;
            }
            // On a miss, the given bitmap, if any, is shown right after this as a placeholder
            // while the disk task runs.
            diskExecutor.submit(new LoadAndShowTask(this, request));
        }
        if (bitmap != null)
            request.view.setImageBitmap(bitmap);
    }

    public final void display(ImageView imageView, String url, int reqWidth,
            int reqHeight, BitmapLoaderType decoder, Bitmap.Config config) {
    	ImageRequest request = new ImageRequest(this, imageView, url,
                reqWidth, reqHeight, decoder, config);
        showResult(request, null);
    }

    public final void displayWithBitmap(ImageView imageView, String url, int maxWidth, 
            int maxHeight, BitmapLoaderType loaderType, Bitmap bitmap) {
    	ImageRequest request = new ImageRequest(this, imageView, url,
    			maxWidth, maxHeight, loaderType, Bitmap.Config.RGB_565);
        showResult(request, bitmap);
    }
}
