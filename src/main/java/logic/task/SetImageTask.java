/*
 * Runs on the UI thread and sets the bitmap on the request's view, unless the bitmap is null or
 * the view has since been given another url.
 */
package logic.task;

import android.graphics.Bitmap;

final class SetImageTask implements Runnable {
    private Bitmap bitmap = null;
    private ImageRequest request;

    public SetImageTask(Bitmap bitmap, ImageRequest request) {
        this.bitmap = bitmap;
        this.request = request;
    }

    @Override
    public final void run() {
        if (!request.isStale() && bitmap != null)
            request.view.setImageBitmap(bitmap);
    }
}
