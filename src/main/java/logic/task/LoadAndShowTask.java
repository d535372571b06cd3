/*
 * Runs on the loader's disk executor. It decodes the cached disk file for a request, or uses a
 * bitmap handed in by LoadImageTask, then stores it in the memory cache and posts it to the UI
 * thread. When the disk file cannot be decoded, it hands the request to the network pool.
 */
package logic.task;

import android.app.Activity;
import android.graphics.Bitmap;

import logic.util.AppUtils;
import logic.util.DisplayUtil;

final class LoadAndShowTask implements Runnable {
    private ImageLoader loader;
    private Bitmap bitmap;
    private ImageRequest request;

    LoadAndShowTask(ImageLoader imageLoader, ImageRequest imageRequest) {
        this.loader = imageLoader;
        this.request = imageRequest;
        bitmap = null;
    }

    LoadAndShowTask(ImageLoader imageLoader, ImageRequest imageRequest, Bitmap bitmap) {
        this.loader = imageLoader;
        this.request = imageRequest;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        if (!request.isStale()) {
            // The two-argument constructor leaves bitmap null and so reads from disk; the
            // three-argument one skips the disk read.
            if (bitmap == null)
                bitmap = DisplayUtil.getBitmapLoader(request.decoder,
                        request.reqWidth, request.reqHeight).decodeFromPath(request.cacheKey(), request.config);
            if (bitmap != null) {
                loader.memoryCache.put(AppUtils.md5Hex(request.url), bitmap);
                // Staleness is checked again because the view may have been rebound while
                // decoding. The cast needs the view's context to be an Activity.
                if (bitmap != null && !request.isStale()) {
                    ((Activity) request.view.getContext()).runOnUiThread(new SetImageTask(bitmap,
                            request));
                }
            } else {
                loader.threadPool.submit(new LoadImageTask(loader, request));
            }
        }
    }
}
