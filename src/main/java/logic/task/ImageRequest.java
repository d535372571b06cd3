/*
 * Bundles one view's picture request with the loader it came from. cacheKey gives the disk path as
 * the loader's diskCachePath followed by the md5 hex of the url. isStale tells whether the view
 * has since been given another url.
 */
package logic.task;

import android.graphics.Bitmap;
import android.widget.ImageView;

import logic.util.AppUtils;
import logic.util.BitmapLoaderType;

public final class ImageRequest {
    private ImageLoader loader;
    Bitmap.Config config;
    ImageView view;
    String url;
    int reqHeight;
    int reqWidth;
    BitmapLoaderType decoder;

    ImageRequest(ImageLoader imageLoader, ImageView imageView, String url, 
            int reqWidth, int reqHeight, BitmapLoaderType decoder, Bitmap.Config config) {
        this.config = Bitmap.Config.RGB_565;
        this.loader = imageLoader;
        this.view = imageView;
        this.url = url;
        this.reqHeight = reqHeight;
        this.reqWidth = reqWidth;
        this.decoder = decoder;
        this.config = config;
    }

    public final String cacheKey() {
        return loader.diskCachePath + AppUtils.md5Hex(url);
    }

    public final boolean isStale() {
        String cachedUrl = loader.viewUrls.get(view);
        // Stale when the view has no recorded hash or its recorded hash differs from this url's.
        return cachedUrl == null || !cachedUrl.equals(AppUtils.md5Hex(url));
    }

}
