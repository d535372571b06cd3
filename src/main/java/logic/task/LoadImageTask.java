/*
 * Runs on the three-thread pool. It tries the disk file once more, and otherwise downloads the url
 * into memory, decodes it with the request's size and config, and saves it to disk under cacheKey.
 * A decoded bitmap goes into the memory cache and back to the disk executor as a LoadAndShowTask
 * carrying it, which posts it to the view.
 */
package logic.task;

import android.graphics.Bitmap;

import logic.download.MemoryDownloader;
import logic.util.AppUtils;
import logic.util.DisplayUtil;
import logic.util.ImageCache;

final class LoadImageTask implements Runnable {
    private ImageLoader loader;
    private ImageRequest request;

    LoadImageTask(ImageLoader loader, ImageRequest imageRequest) {
        this.loader = loader;
        this.request = imageRequest;
    }

    /**
     * Returns null when the download yields no bytes, decoding fails or any exception is thrown. A
     * decoded bitmap is still returned if saving it throws.
     */
    private Bitmap fetchBitmap(ImageRequest imageRequest) {
        Bitmap bmp = null;
        try {
            byte[] bytes;
            MemoryDownloader memoryDownloader = new MemoryDownloader();
            memoryDownloader.fetch(imageRequest.url);
            bytes = memoryDownloader.getData();
            if (bytes != null && (bmp = DisplayUtil.getBitmapLoader(imageRequest.decoder,
                    imageRequest.reqWidth, imageRequest.reqHeight).decodeFromBytes(bytes, imageRequest.config)) != null)
                synchronized (ImageLoader.decodeLock) {
                    ImageCache.saveBitmapAs(bmp, imageRequest.cacheKey(),
                            loader.compressFormat);
                }
        } catch (Exception e) {
        }
        return bmp;
    }

    @Override
    public final void run() {
        if (!request.isStale()) {
            String k = request.cacheKey();
            // Reading the disk first lets a file saved meanwhile by another task be used without
            // downloading.
            Bitmap bmp = DisplayUtil.getBitmapLoader(request.decoder,
                    request.reqWidth, request.reqHeight).decodeFromPath(k, request.config);
            if (bmp == null)
                bmp = fetchBitmap(request);
            if (bmp != null) {
                loader.memoryCache.put(AppUtils.md5Hex(request.url), bmp);
                if (!request.isStale()) {
                    loader.diskExecutor.submit(new LoadAndShowTask(loader, request, bmp));
                }
            }
        }
    }
}
